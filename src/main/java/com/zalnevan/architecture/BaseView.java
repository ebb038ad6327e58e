package com.zalnevan.architecture;

/**
 * View side of the MVP pairing, typed by its presenter.
 */
public interface BaseView<T> {

    /**
     * Sets presenter to this view against MVP pattern.
     * @param presenter presenter
     */
    void setPresenter(T presenter);

}
