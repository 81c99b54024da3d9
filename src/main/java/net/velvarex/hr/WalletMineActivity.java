/*
 * Shows the user's wallet: a header with balance figures and two filter pickers sits above a paged
 * list of trade records. onResume and each filter choice call onRefresh, which reloads the wallet
 * summary and refreshes the record list, while onLoadMore appends further pages. The filters live
 * in tradeType and monthType, are read on each list request, and are set from bottom popups that
 * dim the window while open. Tapping a record opens WalletDetailActivity with its tradeId.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Flowable;

import java.util.List;

import net.velvarex.hr.api.user.wallet.GetTradeRecordListReq;
import net.velvarex.hr.api.user.wallet.GetTradeRecordListResp;
import net.velvarex.hr.api.user.wallet.GetUserWalletInfoReq;
import net.velvarex.hr.api.user.wallet.GetUserWalletInfoResp;
import net.velvarex.hr.api.user.wallet.WalletApi;

public class WalletMineActivity extends AbsListActivity<WalletMineAdapter> {
    /**
     * Header views, assigned only in getHeaderView, so they stay null until that method has run.
     */
    private TextView totalMoney, moneyOfMonth, text_lei, text_month, withdraw;

    private View popupView, monthPopupView;
    private PopupWindow popupWindow, monthPopupWindow;
    /**
     * Filter codes sent with each trade-record request; null until a popup option is picked, in
     * which case getTradeRecordList substitutes defaults.
     */
    private String tradeType;
    private String monthType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarBackTitle(R.string.my_wallet);
        // Set here so it exists before onResume triggers the first onRefresh, which both request
        // methods use.
        mWalletApi = api(WalletApi.class);
        initView();
    }

    private void initView() {
        findViewById(R.id.withdrawBtn).setOnClickListener(v ->
                startActivity(new Intent(this, WalletWithDrawActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Figures and records are refetched each time the screen returns to the foreground,
        // including on return from the withdraw screen.
        onRefresh();
    }

    @Override
    View getHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.wallet_mime_item_header, null);
        totalMoney = view.findViewById(R.id.totalMoney);
        moneyOfMonth = view.findViewById(R.id.moneyOfMonth);
        text_lei = view.findViewById(R.id.text_lei);
        text_month=view.findViewById(R.id.text_month);
        withdraw = view.findViewById(R.id.withdraw);
        RelativeLayout relativeLei = view.findViewById(R.id.relative_lei);
        // Each tap builds a fresh popup through initPopupWindow before showing it, then dims the
        // activity window to half opacity until the popup is dismissed.
        relativeLei.setOnClickListener(v -> {
            initPopupWindow();
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.5f);
        });
        RelativeLayout relative_month = view.findViewById(R.id.relative_month);
        relative_month.setOnClickListener(v -> {
            initMonthPopupWindow();
            monthPopupWindow.showAtLocation(monthPopupView, Gravity.BOTTOM, 0, 0);
            monthBackgroundAlpha(0.5f);
        });
        return view;
    }

    private WalletApi mWalletApi;

    private void getUserWalletInfo() {
        GetUserWalletInfoReq req = new GetUserWalletInfoReq();
        Flowable<GetUserWalletInfoResp> request = mWalletApi.getUserWalletInfo(req);
        // The fund amount is shown as received, while the month and withdraw figures get a "￥"
        // prefix; a failure is only logged.
        sendRequest(request).subscribe(res -> {
            totalMoney.setText(res.data.fundAmount);
            moneyOfMonth.setText("￥" + res.data.monthAmount);
            withdraw.setText("￥" + res.data.withdrawAmount);
        }, e -> e(e.getMessage()));
    }

    private void getTradeRecordList(boolean refresh) {
        GetTradeRecordListReq req = new GetTradeRecordListReq();
        req.currentPage = mPage;
        // A null tradeType sends an empty type, the same value the first type option sets.
        if (tradeType == null) {
            req.type = "";
        } else {
            req.type = tradeType;
        }
        // A null monthType defaults to "1", matching the first month option, so the first load
        // behaves as if that option were chosen.
        if (monthType==null){
            req.monthType="1";
        }else {
            req.monthType = monthType;
        }
        Flowable<GetTradeRecordListResp> request = mWalletApi.getTradeRecordList(req);
        sendRequest(request).subscribe(res -> {
            List<GetTradeRecordListResp.TradeRecordItem> records = res.data.tradeRecordList;
            // An empty or missing page ends paging. On refresh the adapter data is replaced first,
            // so rows from an earlier filter do not stay on screen.
            if (records == null || records.isEmpty()) {
                if (refresh) {
                    mAdapter.setNewData(records);
                    refreshComplete();
                }
                mAdapter.loadMoreEnd();
                return;
            }
            // Refresh replaces the list, while load-more marks the footer complete and appends, so
            // pages accumulate in the order responses arrive.
            if (refresh) {
                mAdapter.setNewData(records);
                refreshComplete();
            } else {
                mAdapter.loadMoreComplete();
                mAdapter.addData(records);
            }
        }, e -> {
            // A failure stops whichever indicator is active: the refresh spinner, or the load-more
            // footer, which switches to its failed state.
            if (refresh) {
                refreshComplete();
            } else {
                mAdapter.loadMoreFail();
            }
            e(e.getMessage());
        });
    }

    @Override
    public String tag() {
        return WalletMineActivity.class.getSimpleName();
    }

    @Override
    void onRefresh() {
        // Runs the superclass refresh handling before the two requests; the summary and the record
        // list are fetched independently, so either can fail without affecting the other.
        super.onRefresh();
        getUserWalletInfo();
        getTradeRecordList(true);
    }

    @Override
    void onLoadMore() {
        super.onLoadMore();
        // Passing false makes a successful response append to the list; the page sent is the
        // inherited mPage.
        getTradeRecordList(false);
    }

    @Override
    void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The record is read from mAdapter at the clicked position, and its tradeId goes to the
        // detail screen under the key "tradeId".
        GetTradeRecordListResp.TradeRecordItem item = mAdapter.getItem(position);
        Intent i = new Intent(this, WalletDetailActivity.class);
        i.putExtra("tradeId", item.tradeId);
        startActivity(i);
    }

    /**
     * Rebuilds the type popup from scratch on every call. Each option stores its type code,
     * updates the header label, reloads through onRefresh and closes the popup.
     */
    private void initPopupWindow() {
        popupView = View.inflate(this, R.layout.pop_lei, null);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popsition的获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupView.findViewById(R.id.pop_text1).setOnClickListener(v -> {
            tradeType = "";
            text_lei.setText("全部类型");
            onRefresh();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.pop_text2).setOnClickListener(v -> {
            tradeType = "01";
            text_lei.setText("收入");
            onRefresh();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.pop_text3).setOnClickListener(v -> {
            tradeType = "02";
            text_lei.setText("支出");
            onRefresh();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.pop_text4).setOnClickListener(v -> {
            tradeType = "03";
            text_lei.setText("充值");
            onRefresh();
            popupWindow.dismiss();
        });
        popupView.findViewById(R.id.pop_text5).setOnClickListener(v -> {
            tradeType = "04";
            text_lei.setText("提现");
            onRefresh();
            popupWindow.dismiss();
        });

        //设置popsition的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // A translucent black drawable serves as the popup's background.
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Same pattern as initPopupWindow for the month filter, with three options that set monthType
     * to "1", "2" or "3".
     */
    private void initMonthPopupWindow() {
        monthPopupView = View.inflate(this, R.layout.pop_month, null);
        monthPopupWindow = new PopupWindow(monthPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        monthPopupWindow.setFocusable(true);
        monthPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        monthPopupView.findViewById(R.id.pop_texts1).setOnClickListener(v -> {
            monthType="1";
            text_month.setText("本月");
            onRefresh();
            monthPopupWindow.dismiss();
        });
        monthPopupView.findViewById(R.id.pop_texts2).setOnClickListener(v -> {
            monthType="2";
            text_month.setText("上月");
            onRefresh();
            monthPopupWindow.dismiss();
        });
        monthPopupView.findViewById(R.id.pop_texts3).setOnClickListener(view -> {
            monthType="3";
            text_month.setText("更早");
            onRefresh();
            monthPopupWindow.dismiss();
        });

        //设置popsition的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        monthPopupWindow.setBackgroundDrawable(dw);
    }


    /**
     * Dims the activity window to bgAlpha (0.5 from the header click) and installs a dismiss
     * listener on popupWindow that restores full opacity. popupWindow must already exist, so
     * initPopupWindow has to run first.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 - 1.0
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Also sets FLAG_DIM_BEHIND on the activity window; the dismiss listener resets only the
        // alpha, not this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Month counterpart of backgroundAlpha, bound to monthPopupWindow, which must be built before
     * this call.
     */
    public void monthBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0 - 1.0
        getWindow().setAttributes(lp);
        monthPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    WalletMineAdapter adapter() {
        return new WalletMineAdapter();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_wallet_mine;
    }
}
