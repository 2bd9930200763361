/*
 * Shows a panel of member products in a horizontal grid, with a button below it that opens the
 * member page. bindData controls the panel: a null fragment manager hides it and reports how long
 * it was shown, while a non-null one clears the list and calls loadProducts. loadProducts fetches
 * the products, applies them on the main thread, and turns a requested product code into a pending
 * selectedIndex. restoreSelection then positions the grid selection 60 ms later. D-pad keys on the
 * button and over-steps from the grid either move focus between the two or are passed on to an
 * outer OverStepListener.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import api.market.Product;

import common.core.app.AppConfig;
import core.common.app.AppContextHolder;
import common.core.app.page.PageTracker;
import common.core.app.market.ProductRepository;
import common.core.app.util.FocusEffect;
import core.common.app.util.MainThreadExecutor;
import common.tv.live.widget.listener.OnItemClickListener;
import common.tv.live.widget.listener.OnItemFocusListener;
import common.tv.live.widget.listener.OverStepListener;
import common.tv.live.ui.nav.MemberPageNavigator;
import common.tv.live.ui.presenter.adapter.ProductAdapter;

import com.joy.happy.R;
import com.norrovex.base.data.DataUploader;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineLFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductView extends CarveLineLFrameLayout implements View.OnKeyListener, OverStepListener, OnItemClickListener {

    public ProgressBar progressBar;
    public HorizontalGridView gridView;
    public TextView button;
    public ProductAdapter productAdapter;
    public View failContainer;

    /**
     * Grid index of the product matching productCode, waiting to be applied; restoreSelection
     * consumes it and resets it to -1.
     */
    public int selectedIndex = -1;

    public String productCode;
    public FragmentManager fragmentManager;
    /**
     * Time at which bindData was last called; reportPageShow turns it into a stay duration.
     */
    public long showTime = 0;
    public String pageSource = "";


    public ProductView(Context context) {
        this(context, null);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view and scales it before initViews looks up the children.
        LayoutInflater.from(context).inflate(R.layout.view_product, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    public final void initViews() {
        progressBar = findViewById(R.id.product_pregress);
        failContainer = findViewById(R.id.product_fail_container);

        gridView = findViewById(R.id.product_hg);
        gridView.setHorizontalMargin(ScaleSizeUtil.getInstance().scaleHeight(15));
        gridView.setGravity(Gravity.CENTER);
        productAdapter = new ProductAdapter();
        gridView.setAdapter(productAdapter);
        // Keeps per-item state consistent as focus moves. Losing focus sets state (false, true) on
        // that item. Gaining focus clears the previously focused item to (false, false) and sets
        // the new one to (true, true).
        productAdapter.setOnItemViewFocusedListener(new OnItemFocusListener() {

            public int lastFocusedIndex = -1;

            @Override
            public void onItemFocused(View v, Presenter.ViewHolder holder, Object item, int position, boolean hasFocus) {
                if (!hasFocus) {
                    productAdapter.setItemState(false, true, position);
                    FocusEffect.apply(holder.view, hasFocus);
                    return;
                }
                // On the first focus event, the previous index is seeded from the grid's selected
                // position so that item's state is cleared too.
                if (lastFocusedIndex < 0) {
                    lastFocusedIndex = gridView.getSelectedPosition();
                }
                if (lastFocusedIndex != position) {
                    productAdapter.setItemState(false, false, lastFocusedIndex);
                }
                productAdapter.setItemState(true, true, position);
                lastFocusedIndex = position;
                FocusEffect.apply(holder.view, hasFocus);
            }
        });
        productAdapter.setOverStepListener(this);
        productAdapter.setOnItemViewClickedListener(this);

        button = findViewById(R.id.product_btn);
        button.setOnClickListener(this::onButtonClick);
        button.setOnKeyListener(this);
    }

    private void onButtonClick(View view) {
        MemberPageNavigator.openMemberPage(fragmentManager);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events return false and pass through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // Up moves focus from the button back to the grid when it has children, and is consumed
        // even when the grid is empty so focus stays on the button.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (gridView != null && gridView.getChildCount() > 0) {
                gridView.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (overStepListener != null) {
                return overStepListener.onOverStep(null, null, 0);
            }
        }
        return false;
    }

    public boolean hasFocusInside() {
        if (button != null && button.hasFocus()) {
            return true;
        }
        return gridView != null && gridView.hasFocus();
    }

    public OverStepListener overStepListener = null;

    @Override
    public boolean onOverStep(View view, Presenter.ViewHolder holder, int focusDir) {
        // From the grid, direction 3 moves focus to the button and direction 0 is forwarded
        // outward; both are consumed even without a listener, and every other direction is left
        // unhandled.
        if (focusDir == 3) {
            button.requestFocus();
            return true;
        } else if (focusDir == 0) {
            if (overStepListener != null) {
                overStepListener.onOverStep(view, holder, focusDir);
            }
            return true;
        }
        return false;
    }

    public final void loadProducts() {
        progressBar.setVisibility(VISIBLE);
        ProductRepository.getInstance().loadMemberProducts(new ProductRepository.ProductCallback() {
            @Override
            public void onLoaded(List<Product.MemberProduct> products) {
                // Results are applied through MainThreadExecutor because the callback touches
                // views.
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(GONE);
                        // A null or empty result shows the failure view; the adapter stays empty
                        // because bindData already cleared it.
                        if (products == null || products.isEmpty()) {
                            failContainer.setVisibility(VISIBLE);
                            return;
                        }
                        // The first product whose code equals productCode wins; null entries are
                        // skipped.
                        if (!TextUtils.isEmpty(productCode)) {
                            for (int i = 0; i < products.size(); i++) {
                                Product.MemberProduct memberProduct = products.get(i);
                                if (memberProduct != null) {
                                    if (TextUtils.equals(memberProduct.getPCode(), productCode)) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                            }
                            // With no match, the pending index falls back to the second item when
                            // there are several products, otherwise the first.
                            if (selectedIndex < 0 || selectedIndex >= products.size()) {
                                selectedIndex = products.size() > 1 ? 1 : 0;
                            }
                        }
                        productAdapter.setItems(products);
                        failContainer.setVisibility(GONE);
                        restoreSelection();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item) {
        if (productAdapter != null) {
            productAdapter.onItemClick(holder,position);
        }
    }


    public final void restoreSelection() {
        // Runs 60 ms later on the grid's queue, after the items set by loadProducts.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int numItems = productAdapter.getCount();
                    // The default is index 1 when there are two or more items and 0 otherwise; for
                    // example, 3 items gives 1 and 1 item gives 0.
                    int defaultPosition = numItems > 1 ? 1 : 0;
                    int targetPosition = defaultPosition;
                    boolean requestFocus = false;
                    // A pending index is used once. It clears selectedIndex and productCode so
                    // later restores use the default, and the grid takes focus.
                    if (selectedIndex >= 0 && selectedIndex < numItems) {
                        targetPosition = selectedIndex;
                        selectedIndex = -1;
                        productCode = null;
                        requestFocus = true;
                    }
                    // If the grid already has focus, its selection is left alone; only the default
                    // position is notified, together with whether it is the currently selected
                    // one.
                    if (gridView.hasFocus()) {
                        productAdapter.notifySelection(defaultPosition, defaultPosition == gridView.getSelectedPosition());
                    } else {
                        // Otherwise the old item's state is cleared when it differs, the selection
                        // moves, and then the grid either takes focus or the target item is set to
                        // (false, true).
                        int position = gridView.getSelectedPosition();
                        if (position != targetPosition) {
                            productAdapter.setItemState(false, false, position);
                        }
                        gridView.setSelectedPosition(targetPosition);
                        if (requestFocus) {
                            gridView.requestFocus();
                        } else {
                            productAdapter.setItemState(false, true, targetPosition);
                        }
                        productAdapter.notifySelection(defaultPosition, defaultPosition == targetPosition);
                    }
                } catch (Exception ignore) {
                }
            }
        }, 60);
    }

    public boolean requestInnerFocus() {
        // Returns true only when the grid takes focus; the button fallback still returns false.
        if (getVisibility() != VISIBLE) return false;
        if (gridView != null && gridView.getChildCount() > 0) {
            gridView.requestFocus();
            return true;
        } else if (button != null) {
            button.requestFocus();
        }
        return false;
    }

    public void setOverStep(OverStepListener onOverStepListener) {
        this.overStepListener = onOverStepListener;
    }

    public void bindData(FragmentManager fragmentManager, String productCode) {
        // Unbinding after a bind reports the page-show event. This must happen before showTime and
        // pageSource are overwritten below, because the report reads both.
        if (this.fragmentManager != null && fragmentManager == null) {
            reportPageShow();
        }
        showTime = System.currentTimeMillis();
        this.fragmentManager = fragmentManager;
        this.productCode = productCode;
        if (productAdapter != null) {
            // Clears the old products on every bind so stale items are not shown while new ones
            // load.
            productAdapter.setItems(new ArrayList<>());
        }
        if (productAdapter == null || fragmentManager == null) {
            if (fragmentManager == null) {
                PageTracker.getInstance().flush();
            }
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The source is captured at bind time and later used by reportPageShow.
        pageSource = AppConfig.getPageSource();
        progressBar.setVisibility(GONE);
        failContainer.setVisibility(GONE);
        loadProducts();
    }

    public final void reportPageShow() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(pageSource)) {
            // Rewrites the pageSource field itself, replacing these source keys with display
            // labels before upload.
            pageSource = pageSource.replace("splash", "开机广告");
            pageSource = pageSource.replace("channel", "频道列表");
            pageSource = pageSource.replace("dialog", "弹窗广告");
        }
        params.put("source", pageSource);
        // Stay time in whole seconds by integer division; for example, 12,900 ms gives 12.
        params.put("stayTime", (System.currentTimeMillis() - showTime) / 1000L);
        DataUploader.uploadUm(AppContextHolder.context, "member_page_show", params);
    }
}
