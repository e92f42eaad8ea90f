/*
 * Models one variety row: position, volume and price figures as strings, a nested list of contract
 * rows and a flag for whether the row is expanded. getAddOrder is the only derived value; it
 * parses the two net order strings and adds them. Parceling writes the superclass part, twelve
 * strings, the contract list and the expand flag. The Parcel constructor reads them back in the
 * same order, so the two sequences of steps have to stay aligned.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.List;

import org.ellalix.utils.NumberParseUtil;

public class FutureEntryItemModel extends BaseModel {

    /**
     * First among this class's own fields in both the write and the read order.
     */
    private String x;
    //    持多 仓量	持空 仓量	平均 持仓价格	仓量 增减	净多 仓增 减	净空 仓增 减	净持 仓	成交 量	成交量 增减	结算价	名称	合约列表

    private String multiplePositions;
    private String emptyPositions;
    private String averagePositionsPrice;
    private String incrOrDescPositions;
    private String netMultipleOrder;
    private String netEmptyOrder;
    private String netPositions;
    private String volumn;
    private String incrOrDescVolumn;
    private String settlementPrice;
    private String varietyName;
    /**
     * Each element is a FutureContractList, written by its own writeToParcel and rebuilt by its
     * CREATOR.
     */
    private List<FutureContractList> contractList;

    /**
     * UI state kept in the model. It is parcelled too, so an expanded row stays expanded after the
     * object is restored.
     */
    private boolean isExpand; // 展开

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getX() {
        return x;
    }

    public List<FutureContractList> getContractList() {
        return contractList;
    }

    public void setContractList(List<FutureContractList> contractList) {
        this.contractList = contractList;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getMultiplePositions() {
        return multiplePositions;
    }

    public void setMultiplePositions(String multiplePositions) {
        this.multiplePositions = multiplePositions;
    }

    public String getEmptyPositions() {
        return emptyPositions;
    }

    public void setEmptyPositions(String emptyPositions) {
        this.emptyPositions = emptyPositions;
    }

    public String getAveragePositionsPrice() {
        return averagePositionsPrice;
    }

    public void setAveragePositionsPrice(String averagePositionsPrice) {
        this.averagePositionsPrice = averagePositionsPrice;
    }

    public String getIncrOrDescPositions() {
        return incrOrDescPositions;
    }

    public void setIncrOrDescPositions(String incrOrDescPositions) {
        this.incrOrDescPositions = incrOrDescPositions;
    }

    public String getNetMultipleOrder() {
        return netMultipleOrder;
    }

    public void setNetMultipleOrder(String netMultipleOrder) {
        this.netMultipleOrder = netMultipleOrder;
    }

    public String getNetEmptyOrder() {
        return netEmptyOrder;
    }

    public void setNetEmptyOrder(String netEmptyOrder) {
        this.netEmptyOrder = netEmptyOrder;
    }

    public String getNetPositions() {
        return netPositions;
    }

    public void setNetPositions(String netPositions) {
        this.netPositions = netPositions;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getIncrOrDescVolumn() {
        return incrOrDescVolumn;
    }

    public void setIncrOrDescVolumn(String incrOrDescVolumn) {
        this.incrOrDescVolumn = incrOrDescVolumn;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    public void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    //添加总的订单量 = 多空订单量累计
    public float getAddOrder() {
        // Adds the parsed values of netMultipleOrder and netEmptyOrder, not the raw strings. For
        // example, if they parse to 12.5 and 3, the result is 15.5.
        return NumberParseUtil.parseFloat(getNetMultipleOrder()) + NumberParseUtil.parseFloat(getNetEmptyOrder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.x);
        dest.writeString(this.multiplePositions);
        dest.writeString(this.emptyPositions);
        dest.writeString(this.averagePositionsPrice);
        dest.writeString(this.incrOrDescPositions);
        dest.writeString(this.netMultipleOrder);
        dest.writeString(this.netEmptyOrder);
        dest.writeString(this.netPositions);
        dest.writeString(this.volumn);
        dest.writeString(this.incrOrDescVolumn);
        dest.writeString(this.settlementPrice);
        dest.writeString(this.varietyName);
        // The contract list goes after the twelve strings and before the expand byte. The read
        // side calls createTypedArrayList with FutureContractList.CREATOR at the same position.
        dest.writeTypedList(this.contractList);
        // The boolean is stored as one byte, 1 for true and 0 for false; reading treats any
        // nonzero byte as true.
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the same fields, in the same order, as the field part of the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.x = source.readString();
        this.multiplePositions = source.readString();
        this.emptyPositions = source.readString();
        this.averagePositionsPrice = source.readString();
        this.incrOrDescPositions = source.readString();
        this.netMultipleOrder = source.readString();
        this.netEmptyOrder = source.readString();
        this.netPositions = source.readString();
        this.volumn = source.readString();
        this.incrOrDescVolumn = source.readString();
        this.settlementPrice = source.readString();
        this.varietyName = source.readString();
        this.contractList = source.createTypedArrayList(FutureContractList.CREATOR);
        this.isExpand = source.readByte() != 0;
    }

    public FutureEntryItemModel() {
    }

    /**
     * Called by CREATOR. super(in) must consume the superclass part before the fields are read, so
     * the reads line up with writeToParcel.
     */
    protected FutureEntryItemModel(Parcel in) {
        super(in);
        this.x = in.readString();
        this.multiplePositions = in.readString();
        this.emptyPositions = in.readString();
        this.averagePositionsPrice = in.readString();
        this.incrOrDescPositions = in.readString();
        this.netMultipleOrder = in.readString();
        this.netEmptyOrder = in.readString();
        this.netPositions = in.readString();
        this.volumn = in.readString();
        this.incrOrDescVolumn = in.readString();
        this.settlementPrice = in.readString();
        this.varietyName = in.readString();
        this.contractList = in.createTypedArrayList(FutureContractList.CREATOR);
        this.isExpand = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Also used by FutureEntryPositionModel to rebuild its list of rows.
     */
    public static final Parcelable.Creator<FutureEntryItemModel> CREATOR = new Parcelable.Creator<FutureEntryItemModel>() {
        @Override
        public FutureEntryItemModel createFromParcel(Parcel source) {
            return new FutureEntryItemModel(source);
        }

        @Override
        public FutureEntryItemModel[] newArray(int size) {
            return new FutureEntryItemModel[size];
        }
    };
}
