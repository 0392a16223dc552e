package cn.lorvetro.fairy.presenter.iveiw;

/**
 * Java on purpose: Kotlin views override showError with both Throwable and Throwable?.
 */
public interface IBaseView {
    void showError(Throwable e);
}
