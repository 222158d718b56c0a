/*
 * Empty marker interface implemented by BindPresenterImpl.
 */
package app.user.presenter;

public interface BindPresenter {
}
