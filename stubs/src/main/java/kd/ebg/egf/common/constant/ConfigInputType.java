/*
 * Stand-in for the host platform's input types of a bank login field.
 */
package kd.ebg.egf.common.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ConfigInputType {
    INTEGER("integer");

    private final String inputType;
}
