/*
 * Stand-in for the host platform's stored certificate entry of a bank login: the key name, the
 * bank login, the customer, the certificate id and the stored content.
 */
package kd.ebg.receipt.common.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CertInfo {
    private String name;
    private String bankLoginID;
    private String customID;
    private String certID;
    private String fileContent;
}
