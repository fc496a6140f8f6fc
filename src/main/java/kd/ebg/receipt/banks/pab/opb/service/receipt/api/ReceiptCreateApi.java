/*
 * Sends the request that asks the bank to generate a receipt for one account, date and receipt
 * number, and returns the business ID the bank assigns. pack builds the JSON body from login
 * parameters and the request, signs that exact JSON string, and keeps the signature on the
 * instance. configFactory then puts the signature and the endpoint path into the headers through
 * HeaderUtil. pack must therefore run before configFactory on the same instance, or the headers
 * carry a null or stale signature. parse turns the response into a success with the ID or a
 * failure message.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.api;

import com.alibaba.fastjson.JSONObject;

import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.pab.opb.PABOpbMetaDataImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.HeaderUtil;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.SignUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.utils.ShowTipUtil;

public class ReceiptCreateApi extends AbstractBankReceiptImpl implements IBankReceipt {

    private String signStr;

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "STAR-RECEIPT001";
    }

    public void configFactory(ConnectionFactory factory) {
        String url = "/V1.0/business/accountitem/v2/receipt001";

        // Uses the signature left by the most recent pack call on this instance.
        HeaderUtil.dealHeader(factory, this.getSignStr(), url);
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        JSONObject body = new JSONObject();

        body.put("certificateType", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CER_TYPE));

        body.put("certificateNo",RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CER_NO));

        body.put("requestId", Sequence.genSequence());

        body.put("channelNo", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.QUDAO_ID));

        body.put("tenantId", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CUSTOM_ID_PAB));

        body.put("account", bankReceiptRequest.getAccNo());

        // The transaction date is written as a four-digit year, a two-digit month and a two-digit
        // day joined by hyphens.
        body.put("date", bankReceiptRequest.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));

        // The request string of the BankReceiptRequest is sent as the receipt number.
        body.put("receiptNo", bankReceiptRequest.getRequestStr());


        // The signature is computed over this exact string, so the body must not change after this
        // point or the header signature no longer matches what is sent.
        String result = body.toJSONString();


        // 签名结果在 configFactory 中放入请求头
        String signStr = SignUtil.sign(result);
        this.setSignStr(signStr);

        return result;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        JSONObject response = JSONObject.parseObject(rspStr);

        String code = response.getString("Code");
        String message = response.getString("Message");
        // Any Code other than "000000", compared ignoring case, ends in failure; the code and
        // message are turned into tip text for that failure.
        if (!"000000".equalsIgnoreCase(code)) {
            String error = ShowTipUtil.getResponseErrorTips(code, message);
            return BankReceiptResponseEB.fail(error);
        }

        // ReceiptBusinessId is read from the top level of the response, not from a Data object;
        // ReceiptQueryApi sends an ID under the field name receiptBusinessId.
        String receiptBusinessId = response.getString("ReceiptBusinessId");

        return BankReceiptResponseEB.success(receiptBusinessId);
    }

}
