/*
 * Keeps the device's push tags in one static set, mirrors each change to PushManager, and turns
 * incoming price-alert payloads into a popup. Each tag change resends the whole set as a set
 * action, while alias calls send a single set or delete action. Every message first bumps the
 * shared PushManager.sequence and sends that value with it. Alert JSON is parsed into a QuotesBean
 * and checked against its price band, and only then routed to RemindPopActivity with its fields in
 * a Bundle.
 */
package com.welnolin.futures.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welnolin.futures.quotes.activity.RemindPopActivity;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.util.Navigator;

public class PushTagManager {
	/**
	 * Local copy of all tags sent so far; syncTags ships this whole set, so a removal is expressed
	 * by resending what remains.
	 */
	private static Set<String> tags=new HashSet<String>();
	
	
	/**
	 * Registers value as the alias with a set action; sendTypeThree sends the matching delete
	 * action.
	 */
	public static void sendTypeTwo(Context cxt,String value){
		PushManager.PushMessage m=new PushManager.PushMessage();
		m.action=PushManager.ACTION_SET;
		// The sequence is bumped before send so each message carries a new number; every sender
		// here repeats this step.
		PushManager.sequence++;
		m.alias=value;
		m.isAliasAction=true;
		PushManager.getInstance().send(cxt, PushManager.sequence,m);
	}
	
	public static void sendTypeThree(Context cxt,String value){
		PushManager.PushMessage m=new PushManager.PushMessage();
		m.action=PushManager.ACTION_DELETE;
		PushManager.sequence++;
		m.alias=value;
		m.isAliasAction=true;
		PushManager.getInstance().send(cxt, PushManager.sequence,m);
	}
	
	private static void syncTags(Context cxt,Set<String> v){
		PushManager.PushMessage m=new PushManager.PushMessage();
		m.action=PushManager.ACTION_SET;
		PushManager.sequence++;
		m.tags=v;
		m.isAliasAction=false;
		PushManager.getInstance().send(cxt, PushManager.sequence,m);
	}
	
	/**
	 * Empties the local set as well as sending the clean action, so the next addTag starts from an
	 * empty set instead of resending old tags.
	 */
	public static void clearTags(Context cxt){
		tags.clear();
		PushManager.PushMessage m=new PushManager.PushMessage();
		m.action=PushManager.ACTION_CLEAN;
		PushManager.sequence++;
		m.isAliasAction=false;
		PushManager.getInstance().send(cxt, PushManager.sequence, m);
	}
	
	public static void addTags(Context cxt,Set<String> v){
		Logger.debug("BootTags:", "tags:\t"+v);
		tags.addAll(v);
		syncTags(cxt, tags);
	}
	
	public static void addTagsAll(Context cxt,Set<String> v){
		Logger.debug("BootTags:", "tags:\t"+v);
		tags.addAll(v);
		syncTags(cxt, tags);
	}
	
	public static void addTag(Context cxt,String str){
		// Null or empty strings are dropped and no message is sent.
		if(TextUtils.isEmpty(str))return;
		tags.add(str);
		syncTags(cxt, tags);
	}
	
	public static void removeTag(Context cxt,String str){
		// A sync is sent even when str was not in the set.
		tags.remove(str);
		syncTags(cxt, tags);
	}
	
	
	public static void showRemindIfTriggered(Context context, String remindResult) throws JSONException{
		//过滤推送消息
		QuotesBean quotesBean = parseQuotesBean(remindResult);
		if(quotesBean == null){
			return;
		}

		// Shown once the price leaves the band point - offset .. point + offset; an offset of 0
		// (a plain price alert) shows it at once.
		boolean triggeredRemind = (quotesBean.getSellOrBuy() == 1) ? (quotesBean.getDoubleSell() >= quotesBean.getPoint() + quotesBean.getFloatOffset()) || (quotesBean.getDoubleSell() <= quotesBean.getPoint() - quotesBean.getFloatOffset()) : (quotesBean.getDoubleBuy() >= quotesBean.getPoint() + quotesBean.getFloatOffset()) || (quotesBean.getDoubleBuy() <= quotesBean.getPoint() - quotesBean.getFloatOffset());
		if (!triggeredRemind) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(context, RemindPopActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		Bundle bundle = new Bundle();
		bundle.putString("id", quotesBean.getId());
		// Numeric and price values are stringified so the popup reads them back under string keys.
		bundle.putString("sell", quotesBean.getSell() + "");
		bundle.putString("buy", quotesBean.getBuy() + "");
		bundle.putString("point", quotesBean.getPoint() + "");
		bundle.putString("mar", quotesBean.marginString);
		bundle.putString("name", quotesBean.getName());
		bundle.putString("timestamp", quotesBean.getTimestamp());
		bundle.putString("remark", quotesBean.remark);
		bundle.putInt("compare", quotesBean.getCompare());
		bundle.putInt("sellOrBuy", quotesBean.getSellOrBuy());
		bundle.putBoolean("isFinishToMainActivity", false);
		bundle.putString("floatOffset", String.valueOf(quotesBean.getFloatOffset()));
		bundle.putString("nowPrice", quotesBean.getNowPrice());
		bundle.putString("mp", quotesBean.mp);
		// Compare code 2 is flagged as a float push for the popup, and every other code sends 0.
		if (quotesBean.getCompare() == 2) {
			bundle.putInt("is_float_push", 1);
		} else {
			bundle.putInt("is_float_push", 0);
		}
		intent.putExtras(bundle);
		Navigator.routeIntent(context, intent);
	}
	
	/**
	 * Returns null on malformed JSON or any missing required key; "d" and "f" fall back to 0.
	 */
	private static QuotesBean parseQuotesBean(String push){
		Logger.debug("push result: "+push);
		QuotesBean quotesBean = null;
		try {
			// The bean is created inside the try, so a failure on any required key discards it and
			// yields null rather than a half-filled bean.
			quotesBean = new QuotesBean();
			JSONObject jsObj = new JSONObject(push);
			quotesBean.setPoint(jsObj.getDouble("p"));
			quotesBean.setName(jsObj.getString("qn"));
			quotesBean.setSell(jsObj.getString("sell"));
			quotesBean.setBuy(jsObj.getString("buy"));
			quotesBean.setId(jsObj.getString("qid"));
			// optInt gives 0 when "d" is missing, which the trigger check treats as the buy side.
			quotesBean.setSellOrBuy(jsObj.optInt("d"));
			// A missing or JSON-null "mar" leaves marginString unset.
			if(!jsObj.isNull("mar")){
				quotesBean.marginString = jsObj.optString("mar");
			}
			quotesBean.remark = jsObj.optString("remark");
			quotesBean.setTimestamp(jsObj.getString("t"));
			quotesBean.setCompare(jsObj.getInt("c"));
			quotesBean.setFloatOffset(jsObj.optDouble("f", 0));
			quotesBean.setNowPrice(jsObj.getString("now"));
			quotesBean.setMarginPercent(jsObj.getString("mar_p"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return quotesBean;
	}
}
