/*
 * Stand-in for the host platform's multi-language label: holds the text, its resource key and its
 * project.
 */
package kd.ebg.egf.common.framework.lang;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String project;
}
