package O0;

import java.util.List;

/** Stand-in for the Play Billing library's product-details listener. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(d_2 result, List<g> productDetails);
}
