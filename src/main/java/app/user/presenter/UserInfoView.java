/*
 * Empty marker interface; presenters cast it to UserInfoFragment.
 */
package app.user.presenter;

public interface UserInfoView {
}
