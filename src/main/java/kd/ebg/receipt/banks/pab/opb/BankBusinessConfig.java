/*
 * Supplies the property configuration for the PAB_OPB bank version: it reports that version ID and
 * contributes no configuration items.
 */
package kd.ebg.receipt.banks.pab.opb;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * 定义银行的版本号
     *
     * @return 平安银行财资直联版本号
     */
    @Override
    public String getBankVersionID() {
        return "PAB_OPB";
    }

    /**
     * 该版本没有额外的配置项，返回空列表
     **/
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Guava builds a new empty ArrayList on every call, so a caller that appends to it does
        // not change what later calls return.
        return Lists.newArrayList();
    }


}
