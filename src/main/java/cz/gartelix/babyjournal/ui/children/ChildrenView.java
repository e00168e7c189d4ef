/*
 * The screen actions ChildrenPresenter calls: list updates, the refresh spinner, the demo download
 * dialog and its failure, closing the drawer and opening a timeline.
 */
package cz.gartelix.babyjournal.ui.children;

import cz.gartelix.babyjournal.models.Child;

import java.util.List;

public interface ChildrenView {

    void showChildren(List<Child> children);

    void setRefreshing(boolean refreshing);

    void showDemoDownloadDialog(int position);

    void refreshChildren();

    void closeHamburgerMenu();

    void showDemoDownloadFailed();

    void openTimeline(Child child);
}
