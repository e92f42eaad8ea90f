/*
 * Pairs one default spread, typed as HedgingCommonSpread, with a list of further common spreads.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

public class HedgingDifferenceInfo extends BaseModel {
    public HedgingCommonSpread defaultSpread;
    public ArrayList<HedgingCommonSpread> commonSpreadList;
}
