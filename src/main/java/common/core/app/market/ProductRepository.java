package common.core.app.market;

import api.market.Product;

import core.common.app.net.HttpRequest;

import java.util.List;

/**
 * The member products of the back end.
 */
public class ProductRepository {

    private static final ProductRepository INSTANCE = new ProductRepository();

    public interface ProductCallback {
        void onLoaded(List<Product.MemberProduct> products);
    }

    public static ProductRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Loads off the main thread; the callback hears there, with null when the back end has no
     * answer.
     */
    public void loadMemberProducts(ProductCallback callback) {
        HttpRequest.WORKER.execute(() -> {
            List<Product.MemberProduct> products = null;
            try {
                products = Product.ProductList.parseFrom(HttpRequest.fetch("products")).getProductsList();
            } catch (Exception e) {
                // no products
            }
            callback.onLoaded(products);
        });
    }
}
