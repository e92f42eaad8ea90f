/*
 * Shows one quote category as five colour-tiled header rows, followed by a list of groups of up to
 * three quotes. showTypeQuotesAt passes the incoming list to storeQuotes, which indexes each quote
 * by id in quoteById, puts the first five into topQuotes and the rest into bottomQuotes, groups
 * those into banks, and then posts message 3212 with the caller's flag. onQuotesMessage and
 * onQuoteUpdateMessage redraw the header with refreshRows and hand banks to the adapter. Live
 * quotes from onQuoteUpdate are copied into the beans already held, which are the same objects as
 * in the lists, and a redraw is posted at most about every 500 ms. Tapping a header row or a
 * grouped quote opens QuotesTradeActivity with topQuotes followed by bottomQuotes.
 */
package com.welnolin.futures.quotes.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesTradeActivity;
import com.welnolin.futures.quotes.adapter.BankVarietyAdapter;
import com.welnolin.futures.quotes.bean.BankVarietyBean;
import com.welnolin.futures.quotes.bean.BigQuotesBean;
import com.welnolin.futures.quotes.bean.TypeQuotesModelInfo;
import com.welnolin.futures.quotes.callback.QuotesClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.util.ToastUtils;
import org.ellalix.router.Router;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.network.NumberUtils;

/**
 * 主力合约行情Fragment
 */

public class MainContractStyleFragment extends QuoteFragment {

    /**
     * Inflated in setupHeader and used as the list's header; it stays hidden until refreshRows
     * first runs.
     */
    private View headerView;
    /**
     * Parallel lists of five entries each, filled in setupHeader; entry i of rowViews, kindViews,
     * changeViews and priceViews all belong to header row i, which shows topQuotes entry i.
     */
    private List<View> rowViews = new ArrayList<>();
    private List<TextView> kindViews = new ArrayList<>();
    private List<TextView> changeViews = new ArrayList<>();
    private List<TextView> priceViews = new ArrayList<>();
    private BankVarietyBean currentBank;
    private BankVarietyAdapter adapter;
    /**
     * The same list object goes to the adapter's constructor and to every setItems call;
     * buildBanks and storeQuotes clear and refill it rather than replacing it.
     */
    private List<BankVarietyBean> banks = new ArrayList<BankVarietyBean>();
    /**
     * Holds up to five quotes for the header rows, while bottomQuotes holds the rest, which feed
     * banks; storeQuotes clears both on every call.
     */
    private List<QuotesBean> topQuotes = new ArrayList<QuotesBean>();
    private List<QuotesBean> bottomQuotes = new ArrayList<QuotesBean>();
    /**
     * Set by initColors: graded reds and greens for row backgrounds by size of change, a neutral
     * colour for no change, and whiteDim/whiteBright for text.
     */
    private int redStrong;
    private int redMedium;
    private int redWeak;
    private int neutralColor;
    private int greenWeak;
    private int greenMedium;
    private int greenStrong;
    private int whiteDim;
    private int whiteBright;

    @Override
    protected void initView() {
        super.initView();
        setupViews();
        // typeId is set only after the header is built; setupViews does not read it.
        typeId = "1061";
    }

    private void setupViews() {
        initColors();
        // The base layout's quote strip and variety list are hidden and pull-to-refresh and
        // load-more are off, so prrList shows only the header and the bank groups.
        llQuote.setVisibility(View.GONE);
        prrVariety.setVisibility(View.GONE);
        prrList.setRefresh(false);
        prrList.setLoadMore(false);
        setupHeader();
    }


    private void setupHeader() {
        // The lists are cleared first so a repeated call does not leave stale views ahead of the
        // new ones, since refreshRows reads them by row index.
        rowViews.clear();
        kindViews.clear();
        changeViews.clear();
        priceViews.clear();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_header_main_contract, null);
        rowViews.add(headerView.findViewById(R.id.rl_one));
        rowViews.add(headerView.findViewById(R.id.rl_two));
        rowViews.add(headerView.findViewById(R.id.rl_three));
        rowViews.add(headerView.findViewById(R.id.rl_four));
        rowViews.add(headerView.findViewById(R.id.rl_five));
        // Each listener captures only its row index and reads topQuotes at click time, so it stays
        // valid after the quotes are replaced.
        for (int index = 0; index < rowViews.size(); ++index) {
            bindRowClick(index);
        }
        kindViews.add((TextView) headerView.findViewById(R.id.tv_kind_one));
        kindViews.add((TextView) headerView.findViewById(R.id.tv_kind_two));
        kindViews.add((TextView) headerView.findViewById(R.id.tv_kind_three));
        kindViews.add((TextView) headerView.findViewById(R.id.tv_kind_four));
        kindViews.add((TextView) headerView.findViewById(R.id.tv_kind_five));

        changeViews.add((TextView) headerView.findViewById(R.id.tv_change_one));
        changeViews.add((TextView) headerView.findViewById(R.id.tv_change_two));
        changeViews.add((TextView) headerView.findViewById(R.id.tv_change_three));
        changeViews.add((TextView) headerView.findViewById(R.id.tv_change_four));
        changeViews.add((TextView) headerView.findViewById(R.id.tv_change_five));
        priceViews.add((TextView) headerView.findViewById(R.id.tv_price_one));
        priceViews.add((TextView) headerView.findViewById(R.id.tv_price_two));
        priceViews.add((TextView) headerView.findViewById(R.id.tv_price_three));
        priceViews.add((TextView) headerView.findViewById(R.id.tv_price_four));
        priceViews.add((TextView) headerView.findViewById(R.id.tv_price_five));
        //初始化银行的适配器
        adapter = new BankVarietyAdapter(getActivity().getApplicationContext(),banks, new QuotesClickListener() {
            @Override
            public void onQuoteClick(QuotesBean pq, int position) {
                // The row's adapter position counts the header view, so the first bank row's first
                // quote arrives as 3 and is passed on as 5; openTrade then stores "index" as 5,
                // which matches that quote's place in buildTradeList, after the five header rows.
                openTrade(pq, position + 2);
            }
        });
        // Hidden until refreshRows has data, so an empty header is not shown before the first
        // load.
        headerView.setVisibility(View.GONE);
        prrList.setHeaderView(headerView);
        prrList.setAdapter(adapter);
    }

    private void bindRowClick(final int index) {
        if (index > rowViews.size() - 1) {
            return;
        }
        View v = rowViews.get(index);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows past the current topQuotes size ignore taps; with three top quotes, tapping
                // row four does nothing. The index passed equals the quote's place in
                // buildTradeList, because topQuotes comes first there.
                if (index < topQuotes.size()) {
                    openTrade(topQuotes.get(index), index);
                }
            }
        });
    }

    private void openTrade(QuotesBean pq, int position) {
        if (pq == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuotesTradeActivity.class);
        intent.putExtra("id", pq.getId());
        intent.putParcelableArrayListExtra("beans", buildTradeList());
        // The "index" extra is the position itself. For example, passing 5 stores 5.
        intent.putExtra("index", position);
        intent.putExtra("quotesBean", pq);
        intent.putExtra("quote_name", pq.getName());
        intent.putExtra("view", "QuoteFragment");
        startActivity(intent);
    }

    /**
     * Header quotes come first, then grouped ones, which rebuilds the incoming order from
     * storeQuotes, so list positions line up with the "index" extra.
     */
    private ArrayList<QuotesBean> buildTradeList() {
        ArrayList<QuotesBean> list = new ArrayList<QuotesBean>();
        list.addAll(topQuotes);
        list.addAll(bottomQuotes);
        return list;
    }

    private void refreshRows() {
        if (topQuotes == null) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        int mModelBaseSize = rowViews.size();
        int length = topQuotes.size();
        // Walks all five rows every time; with two top quotes, rows three to five are set to GONE.
        for (int index = 0; index < mModelBaseSize; ++index) {
            if (index < length) {
                QuotesBean mp = topQuotes.get(index);
                rowViews.get(index).setVisibility(View.VISIBLE);
                kindViews.get(index).setText(mp.name);
                priceViews.get(index).setText(mp.getNowPrice());
                // mp.mp is a percent string; the "%" is stripped and the number is rounded to two
                // places by NumberUtils, and if that throws, the stripped text is shown as it is.
                String percent = mp.mp.replace("%", "");
                try {
                    percent = NumberUtils.roundString(mp.mp.replace("%", ""),2);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The sign comes from the margin, not the percent: a positive margin puts "+"
                // before both numbers, a negative one relies on the strings' own minus, and zero
                // shows a fixed "0 (0.00%)".
                if(mp.getMarginDouble() > 0){
                    changeViews.get(index).setText("+"+mp.marginString+" (+"+percent+"%)");
                }else if(mp.getMarginDouble() < 0){
                    changeViews.get(index).setText(mp.marginString+" ("+percent+"%)");
                }else{
                    changeViews.get(index).setText("0 (0.00%)");
                }

                // The percent is turned into a fraction; for example "2.5%" becomes 0.025, which
                // gives the redMedium background (at least 0.01, under 0.03) and whiteBright text.
                priceViews.get(index).setTextColor(textColorFor(NumberUtils.parseDouble(mp.mp.replace("%", "")) / 100.0));
                changeViews.get(index).setTextColor(textColorFor(NumberUtils.parseDouble(mp.mp.replace("%", "")) / 100.0));
                kindViews.get(index).setTextColor(textColorFor(NumberUtils.parseDouble(mp.mp.replace("%", "")) / 100.0));
                rowViews.get(index).setBackgroundColor(backgroundColorFor(NumberUtils.parseDouble(mp.mp.replace("%", "")) / 100.0));

            } else {
                rowViews.get(index).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 生成银行行情集合
     *
     * @param quotesBeans
     */
    private void buildBanks(List<QuotesBean> quotesBeans) {
        if (quotesBeans == null || banks == null) {
            return;
        }
        banks.clear();
        int length = quotesBeans.size();
        if (length <= 0) {
            return;
        }

        // Up to three quotes form a single bank; longer lists are cut into consecutive groups of
        // three.
        if (length <= 3) {
            currentBank = new BankVarietyBean(1);
            List<QuotesBean> list = new ArrayList<QuotesBean>();
            for (int i = 0; i < quotesBeans.size(); ++i) {
                list.add(quotesBeans.get(i));
            }
            addBank(list);
        } else {
            // For example, 7 quotes give ceil(7/3f) = 3 banks holding indices 0–2, 3–5 and 6;
            // addQuoteAt skips 7 and 8 because they are past the end.
            int innerCount = (int) Math.ceil(length / 3f);
            for (int count = 0; count < innerCount; ++count) {
                int tempIndex = count * 3;
                // addBank reads the currentBank field, so a fresh bean must be assigned before
                // each addBank call, or one bean would be appended repeatedly.
                currentBank = new BankVarietyBean(1);
                List<QuotesBean> list = new ArrayList<QuotesBean>();
                addQuoteAt(quotesBeans, list, tempIndex);
                addQuoteAt(quotesBeans, list, tempIndex + 1);
                addQuoteAt(quotesBeans, list, tempIndex + 2);
                addBank(list);
            }
        }
    }

    private void addQuoteAt(List<QuotesBean> quotesBeans, List<QuotesBean> list, int index) {
        if (quotesBeans == null || list == null) {
            return;
        }
        if (index < quotesBeans.size()) {
            list.add(quotesBeans.get(index));
        }
    }


    /**
     * 生成装有三个变化的集合的银行
     *
     * @param list
     */
    private void addBank(List<QuotesBean> list) {
        // Empty groups never become banks.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (banks != null) {
            // When currentBank.list exists, it is cleared and refilled with this group's quotes;
            // the bean is then appended to banks.
            List<QuotesBean> listNew = currentBank.list;
            if (listNew == null) {
                listNew = new ArrayList<QuotesBean>();
            }
            listNew.clear();
            listNew.addAll(list);
            banks.add(currentBank);
        }
    }

    @Override
    public void showTypeQuotes(TypeQuotesModelInfo bigmodel) {
        if(bigmodel==null){
            return;
        }
        if (handler==null){
        }

    }

    @Override
    protected void onQuoteUpdateMessage(Message msg) {
        // adapter is null until setupHeader has run, so an update message that arrives earlier is
        // dropped.
        if (adapter == null) {
            return;
        }
        //刷新前5条数据
        refreshRows();
        // The header is redrawn from topQuotes first, then the adapter gets the same banks list
        // again.
        adapter.setItems(banks);
    }

    /**
     * 获取某个类型的行情，通过更新回调
     *
     * @param bigmodel
     */
    @Override
    public void showTypeQuotesAt(TypeQuotesModelInfo bigmodel, int flag) {
        if(bigmodel==null||bigmodel.data==null){
            return;
        }
        ArrayList<BigQuotesBean> quotesList = bigmodel.data.list;
        if (quotesList == null) {
            return;
        }
        //将行情数据填充至适配器
        storeQuotes(quotesList);
        //设置适配器数据
        handler.obtainMessage(3212, flag).sendToTarget();
    }

    private void storeQuotes(ArrayList<BigQuotesBean> quotesList) {
        if (quotesList == null) {
            return;
        }
        int length = quotesList.size();
        // Every quote is indexed by id for onQuoteUpdate and collectQuoteIds; if an id repeats,
        // the later bean wins.
        for (QuotesBean tq : quotesList) {
            quoteById.put(tq.getId(), tq);
        }
        topQuotes.clear();
        bottomQuotes.clear();
        // For example, 12 quotes send indices 0–4 to topQuotes and 5–11 to bottomQuotes, which
        // make three banks; with 4 quotes all go to the header and banks is emptied.
        if (length >= 5) {
            topQuotes.addAll(quotesList.subList(0, 5));
            bottomQuotes.addAll(quotesList.subList(5, length));
            buildBanks(bottomQuotes);
        } else {
            topQuotes.addAll(quotesList.subList(0, length));
            banks.clear();
        }

    }

    /**
     * Maps each id to the same bean object held in topQuotes or bottomQuotes, so cloneBean in
     * onQuoteUpdate changes what refreshRows and the adapter read. Entries are added in
     * storeQuotes and never removed here.
     */
    private Map<String,QuotesBean> quoteById = new HashMap<>();

    @Override
    protected void onQuotesMessage(Message msg) {
        super.showEmpty();
        adapter.setItems(banks);
        refreshRows();
        // The empty-data panel appears only when the header and grouped quotes are both empty, and
        // its retry button is hidden.
        int length = topQuotes.size() + bottomQuotes.size();
        if (length <= 0) {
            networkFailureLayout.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.public_default_empty_data));
            ivNetWor.setImageResource(R.drawable.public_default_empty_data);
            btnNetWork.setVisibility(View.GONE);
        } else {
            networkFailureLayout.setVisibility(View.GONE);
            prrList.setVisibility(View.VISIBLE);
        }
        /**
         *  获取数据完成后如果页面正在显示就通知服务器你关心哪些行情，如果页面被隐藏了，
         *  只需要更新handler的数据就可以
         */
        int mode = ((Integer) msg.obj).intValue();
        // msg.obj must be the Integer flag from showTypeQuotesAt. The id list goes through the
        // router only for mode 1 on a resumed page; otherwise the data is just kept.
        if (mode == 1 && isPageResumed()) {
            Router.getInstance().invoke(150994944, getActivity(), quotesService, collectQuoteIds());
        }
    }

    @Override
    protected void onQuoteUpdate(QuotesBean quote) {
        // loading is set before the null check, so even a null update sets it.
        loading = true;
        if (quote == null) {
            return;
        }
        // Updates for ids not in quoteById are ignored.
        if (quoteById != null && quoteById.containsKey(quote.getId())) {
            QuotesBean mp = quoteById.get(quote.getId());
            if (mp == null) {
                return;
            }
            // Values are copied into the held bean rather than replacing it, so topQuotes,
            // bottomQuotes and banks see the change without being rebuilt.
            mp.cloneBean(quote);
            // When the parent is at the top, the new values are stored but no redraw is posted.
            if (isParentAtTop()) {
                return;
            }
            // 限制刷新频率，至少间隔500毫秒
            if (System.currentTimeMillis() - lastRefreshTime > 500L) {
                // lastRefreshTime moves only when a message is sent. For example, with the last
                // refresh at 0 ms and updates at 300 and 600 ms, the first is only stored, while
                // the second posts 722 and sets the time to 600; the last update of a burst waits
                // for the next post to be drawn.
                handler.sendEmptyMessage(722);
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    private List<String> collectQuoteIds() {
        if (quoteById == null) {
            return new ArrayList<String>();
        }
        List<String> idList = new ArrayList<String>();
        for (Map.Entry<String, QuotesBean> entry : quoteById.entrySet()) {
            QuotesBean m = entry.getValue();
            // One id for each entry, read from the bean rather than from the map key.
            idList.add(m.getId());
        }
        return idList;
    }

    @Override
    public void showLoading() {
        // Once header quotes exist, the loading view is not shown, so a reload keeps the current
        // rows visible.
        if (topQuotes.size() > 0) {
            return;
        }
        networkFailureLayout.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        if (topQuotes.size() <= 0) {
            llQuote.setVisibility(View.GONE);
            prrVariety.setVisibility(View.GONE);
        } else {
            llQuote.setVisibility(View.VISIBLE);
            prrVariety.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTypeIndex(int flags) {
        // The flags value travels as the message object.
        handler.obtainMessage(3213, flags).sendToTarget();
    }

    private void initColors() {
        redStrong = Color.parseColor("#ad2a1a");
        redMedium = Color.parseColor("#893127");
        redWeak = Color.parseColor("#692828");
        neutralColor = Color.parseColor("#D9929292");
        greenWeak = Color.parseColor("#1d432d");
        greenMedium = Color.parseColor("#25562b");
        greenStrong = Color.parseColor("#2e8438");
        whiteDim = Color.parseColor("#B3ffffff");
        whiteBright = Color.parseColor("#D9ffffff");
    }

    /**
     * Text is dim only for small moves below 0.5% either way, such as 0.003 or -0.005; zero and
     * larger moves such as 0.007 or -0.02 get whiteBright.
     */
    private int textColorFor(double amount) {
        if (amount > 0) {
            if (amount >= 0.01) {
                return whiteBright;
            } else if (amount >= 0.005) {
                return whiteBright;
            } else {
                return whiteDim;
            }
        } else if (amount == 0) {
            return whiteBright;
        } else {
            if (amount >= -0.005) {
                return whiteDim;
            } else if (amount >= -0.01) {
                return whiteBright;
            } else {
                return whiteBright;
            }
        }
    }

    /**
     * Gains are red and losses green, in three steps split at 1% and 3%. Positive limits are
     * inclusive and negative ones exclusive: 0.03 gives redStrong, 0.01 gives redMedium, -0.01
     * gives greenMedium and -0.03 gives greenStrong.
     */
    private int backgroundColorFor(double amount) {
        if (amount > 0) {
            if (amount >= 0.03) {
                return redStrong;
            } else if (amount >= 0.01) {
                return redMedium;
            } else {
                return redWeak;
            }
        } else if (amount == 0) {
            return neutralColor;
        } else {
            if (amount > -0.01) {
                return greenWeak;
            } else if (amount > -0.03) {
                return greenMedium;
            } else {
                return greenStrong;
            }
        }
    }


    @Override
    protected void onErrorMessage(Message msg) {
        Context context = getActivity().getApplicationContext();
        int length = topQuotes.size();
        // With no header quotes, the failure panel is shown and its button reloads with mode 1.
        if (length <= 0) {
            networkFailureLayout.setVisibility(View.VISIBLE);
            btnNetWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadQuotes(1);
                }
            });
        } else {
            int mode = ((Integer) msg.obj).intValue();
            // With data already showing, mode 1 toasts on every error. Other modes count errors in
            // errorCount and toast only once it passes 3, then reset it, so counting from 0 the
            // fourth error toasts.
            if (mode == 1) {
                ToastUtils.show(context, getResources().getString(R.string.public_default_net_error));
            } else {
                errorCount++;
                if (errorCount > 3) {
                    ToastUtils.show(context, getResources().getString(R.string.public_default_net_error));
                    errorCount = 0;
                }
            }
        }
    }

}
