/*
 * Response listing the exchange channels an account can be opened through. Each DataBean carries
 * its codes, display name, icon and a selection flag. data is both a public field and reachable
 * through getData and setData, which read and write the same reference.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标: 开设账户通道路由 <p/><p/>
 */
public class FutureAllChannelAccountListModel extends BaseRespModel{
    public List<DataBean> data ;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseModel{
        public String goldNo;
        public String exchangeName;
        public String exchangeIcon;
        public  String exchangeCode;

        /**
         * Holds local selection state and is not among the server-named fields; it is read through
         * isSelect, written through setSelect and printed by toString.
         */
        public boolean isSelect;//是否选中

        public String getGoldNo() {
            return goldNo;
        }

        public void setGoldNo(String goldNo) {
            this.goldNo = goldNo;
        }

        public String getExchangeName() {
            return exchangeName;
        }

        public void setExchangeName(String exchangeName) {
            this.exchangeName = exchangeName;
        }

        public String getExchangeIcon() {
            return exchangeIcon;
        }

        public void setExchangeIcon(String exchangeIcon) {
            this.exchangeIcon = exchangeIcon;
        }

        public String getExchangeCode() {
            return exchangeCode;
        }

        public void setExchangeCode(String exchangeCode) {
            this.exchangeCode = exchangeCode;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * Named setSelect and isSelect rather than setIsSelect, so bean-style tools see a boolean
         * property called select.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        @Override
        public String toString() {
            // Prints all five fields; a null string shows as the text null inside the quotes,
            // because string concatenation renders null that way.
            return "DataBean{" +
                    "goldNo='" + goldNo + '\'' +
                    ", exchangeName='" + exchangeName + '\'' +
                    ", exchangeIcon='" + exchangeIcon + '\'' +
                    ", exchangeCode='" + exchangeCode + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }
}
