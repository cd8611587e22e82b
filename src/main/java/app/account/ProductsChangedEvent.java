package app.account;

/**
 * The store's product list changed.
 */
public class ProductsChangedEvent {
}
