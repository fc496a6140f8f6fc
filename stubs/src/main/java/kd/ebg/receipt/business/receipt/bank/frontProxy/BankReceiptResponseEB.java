/*
 * Stand-in for the host platform's answer of one bank call: a result code, the data of a success
 * and the message of a failure.
 */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class BankReceiptResponseEB {
    private final int code;
    private final Object data;
    private final String message;

    public static BankReceiptResponseEB success() {
        return success(null);
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(ResultEnum.SUCCESS.getCode(), data, null);
    }

    public static BankReceiptResponseEB fail() {
        return fail(null);
    }

    public static BankReceiptResponseEB fail(String message) {
        return new BankReceiptResponseEB(ResultEnum.FAIL.getCode(), null, message);
    }

    @Getter
    @AllArgsConstructor
    public enum ResultEnum {
        SUCCESS(0), FAIL(1);

        private final int code;
    }
}
