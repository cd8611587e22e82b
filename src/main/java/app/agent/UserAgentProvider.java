/*
 * Builds a user-agent string from the ProductInfo entries registered in the component set, plus
 * any extra products held in ExtraInfoRegistry. The component() registration declares a set
 * dependency on ProductInfo, so the container passes every registered entry to create(), and the
 * constructor fixes the base string once. buildUserAgent() appends the registry's products on each
 * call, so extras added after construction still appear.
 */
package app.agent;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class UserAgentProvider implements UserAgentSource {
    private final String userAgent;
    private final ExtraInfoRegistry extraInfo;

    UserAgentProvider(Set<ProductInfo> products, ExtraInfoRegistry extraInfo) {
        // Joined once here, so entries added to the set later are not reflected, and pair order
        // follows the set's iteration order.
        userAgent = joinProducts(products);
        this.extraInfo = extraInfo;
    }

    public static Component<UserAgentSource> component() {
        return Component.builder(UserAgentSource.class)
                .add(Dependency.setOf(ProductInfo.class))
                .factory(UserAgentProvider::create)
                .build();
    }

    private static UserAgentSource create(ComponentContainer container) {
        return new UserAgentProvider(container.getSet(ProductInfo.class), ExtraInfoRegistry.getInstance());
    }

    // "name/version" pairs joined by space
    private static String joinProducts(Set<ProductInfo> products) {
        StringBuilder sb = new StringBuilder();
        Iterator<ProductInfo> it = products.iterator();
        while (it.hasNext()) {
            ProductInfo info = it.next();
            sb.append(info.getName())
                    .append('/')
                    .append(info.getVersion());
            // A space goes only between entries: "a" at "1" and "b" at "2" give "a/1 b/2" with no
            // trailing space, and an empty set gives "".
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String buildUserAgent() {
        // Without this check an empty registry would leave a trailing space after the base string.
        if( extraInfo.getProducts().isEmpty() ) {
            return userAgent;
        }
        return userAgent + " " + joinProducts(extraInfo.getProducts());
    }
}
