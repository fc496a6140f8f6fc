/*
 * Stand-in for the host platform's per-thread request context, which the host sets before it runs
 * a bank service.
 */
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    private static final ThreadLocal<RequestContext> CONTEXT = new ThreadLocal<>();

    public static void setRequestContext(RequestContext requestContext) {
        CONTEXT.set(requestContext);
    }

    public static RequestContext getRequestContext() {
        return CONTEXT.get();
    }

    public static String getBankParameterValue(String key) {
        return getRequestContext().getBankParameters().get(key);
    }

    public static String getCustomId() {
        return getRequestContext().getCustomID();
    }
}
