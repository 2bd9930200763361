/*
 * Shows member products through an inflated layout and keeps three kinds of per-position state.
 * Sets of focused and selected positions are fed by setItemState, and a single VIP position is set
 * by notifySelection. Each change refreshes only the positions it affects. applyState turns that
 * state into the PriceLineView's VIP style and drawing. A click handler opens
 * MemberPageNavigator's payment dialog with the product's pay code.
 */
package common.tv.live.ui.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;

import api.market.Product;

import com.joy.happy.R;
import com.quatetec.starryskylive.ui.maincontent.widget.PriceLineView;

import common.tv.live.ui.nav.MemberPageNavigator;

import java.util.HashSet;
import java.util.Set;

/**
 * The member products, each with its name, price and a line that draws while the product is
 * focused or selected; the line of the product marked by notifySelection takes the VIP style.
 */
public class ProductAdapter extends BaseObjectAdapter {

    /**
     * Keyed by adapter position; a position stays in a set until it is reported without that
     * state.
     */
    private final Set<Integer> focused = new HashSet<>();
    private final Set<Integer> selected = new HashSet<>();
    /**
     * -1 means no VIP line, and refresh ignores negative positions.
     */
    private int vipPosition = -1;

    public ProductAdapter() {
        super(new Presenter() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder viewHolder, Object item) {
                // Items must be MemberProduct; any other type throws here.
                Product.MemberProduct product = (Product.MemberProduct) item;
                ((TextView) viewHolder.view.findViewById(R.id.product_name)).setText(product.getName());
                ((TextView) viewHolder.view.findViewById(R.id.product_price)).setText("¥" + product.getPrice());
            }

            @Override
            public void onUnbindViewHolder(ViewHolder viewHolder) {
            }
        });
    }

    public void setItemState(boolean hasFocus, boolean isSelected, int position) {
        if (hasFocus) {
            focused.add(position);
        } else {
            focused.remove(position);
        }
        if (isSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        refresh(position);
    }

    public void notifySelection(int position, boolean isSelected) {
        int old = vipPosition;
        // Deselecting any position clears the VIP mark, even if another position holds it.
        // Example: with the VIP at 2, notifySelection(5, false) sets -1, then refreshes 2 and 5.
        vipPosition = isSelected ? position : -1;
        // The old position is refreshed so its line drops the VIP style; when old is -1 this does
        // nothing.
        refresh(old);
        refresh(position);
    }

    /**
     * A chosen product shows its payment QR code.
     */
    public void onItemClick(Presenter.ViewHolder holder, int position) {
        Context context = holder.view.getContext();
        // Nothing opens unless the view's context is a FragmentActivity, since the dialog needs
        // its fragment manager.
        if (context instanceof FragmentActivity) {
            MemberPageNavigator.openPayment(((FragmentActivity) context).getSupportFragmentManager(),
                    ((Product.MemberProduct) getItem(position)).getPCode());
        }
    }

    @Override
    protected void applyState(Holder holder, int position) {
        PriceLineView line = holder.itemView.findViewById(R.id.product_line);
        // Set on every apply, so a recycled view loses the style when its new position is not the
        // VIP one.
        line.setVip(position == vipPosition);
        if (focused.contains(position) || selected.contains(position)) {
            // Focus or selection alone is enough to draw the line.
            line.startDrawing(true);
        } else {
            // Otherwise the line is hidden and its animation reset.
            line.setShow(false);
            line.resetAnimation();
        }
    }
}
