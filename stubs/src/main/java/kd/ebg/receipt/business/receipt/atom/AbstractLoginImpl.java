/*
 * Stand-in for the host platform's login step: posts pack() to getConnectionURI() and returns what
 * parse makes of the answer.
 */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class AbstractLoginImpl {
    public abstract String pack();

    public abstract String parse(String rspStr);

    public abstract String getConnectionURI();

    public String login() {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri(getConnectionURI());
        return parse(factory.send(pack()));
    }
}
