/*
 * Holds display rows, chart line series and two lists of per-item results for one hedging view.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class HedgingModel extends BaseModel {
    public List<DataDisplaysModel> keyDisplays;
    public List<DataDisplaysModel> valueDispalys;
    public List<List<DataLineModel>> multyModels = new ArrayList<>();
    public List<HedgingMultiAirNetValueModel> multiAirNetValue;
    public List<HedgingMultiAriVoModel> multiAriVo;

    /**
     * Only keyDisplays and valueDispalys start empty here. multyModels is set where it is
     * declared, while multiAirNetValue and multiAriVo stay null until assigned.
     */
    public HedgingModel() {
        keyDisplays = new ArrayList<>();
        valueDispalys = new ArrayList<>();
    }
}
