/*
 * Empty marker interface implemented by UserInfoPresenterImpl.
 */
package app.user.presenter;

public interface UserInfoPresenter {
}
