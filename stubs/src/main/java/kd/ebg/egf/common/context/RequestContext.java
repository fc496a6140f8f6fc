/*
 * Stand-in for the host platform's request context: the bank login that a call runs for, its
 * customer and the bank parameters entered for it.
 */
package kd.ebg.egf.common.context;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RequestContext {
    private final String bankLoginID;
    private final String customID;
    private final Map<String, String> bankParameters;
}
