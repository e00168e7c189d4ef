/*
 * Sits between the child repository, the event bus and a ChildrenView. attachView must come before
 * any load, because each result is sent to the view. detachView unregisters from the bus and drops
 * every live repository subscription. Each repository emission copies the list into the view,
 * redraws it and is kept as children. openChild and deleteChild work on that kept list, so they
 * need at least one emission first. Bus events arrive on the main thread and either reload the
 * list or forward outcomes to the view.
 */
package cz.gartelix.babyjournal.ui.children;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;
import cz.gartelix.babyjournal.demoChild.DemoStateEvent;
import cz.gartelix.babyjournal.events.ChildHolder;
import cz.gartelix.babyjournal.events.EmptyHolder;
import cz.gartelix.babyjournal.events.EnabledHolder;
import cz.gartelix.babyjournal.models.Child;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChildrenPresenter {

    private ChildrenView view;
    private final EventBus eventBus;
    private final ChildRepository childRepository;
    private final DemoChildManager demoChildPolicy;
    private List<Child> children;
    /**
     * clear() in detachView unsubscribes everything but keeps this container usable, so a later
     * attach can add to it again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ChildrenPresenter(EventBus eventBus, ChildRepository childRepository,
                             DemoChildManager demoChildPolicy) {
        this.eventBus = eventBus;
        this.childRepository = childRepository;
        this.demoChildPolicy = demoChildPolicy;
    }

    public void attachView(ChildrenView view) {
        this.view = view;
        eventBus.register(this);
    }

    public void detachView() {
        view = null;
        eventBus.unregister(this);
        subscriptions.clear();
    }

    public void loadChildren(boolean refresh) {
        if (refresh) {
            // The repository is marked dirty before subscribing, which forces a refresh from the
            // repository instead of reuse.
            childRepository.markDirty();
        }

        subscribeChildren();
    }

    private void subscribeChildren() {
        // Every call adds one more subscription; they are all dropped together on detach. Errors
        // and completion are ignored.
        Subscription subscription = childRepository.observeChildren()
                .subscribe(new Subscriber<List<Child>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Child> children) {
                        handleChildren(children);
                    }

                    public void handleChildren(List<Child> children) {
                        view.showChildren(children);
                        view.refreshChildren();
                        // The view gets the list first and makes its own copy. This reference is
                        // kept for the position lookups in openChild.
                        ChildrenPresenter.this.children = children;
                    }
                });

        subscriptions.add(subscription);
    }

    public void openChild(int position) {
        Child child = children.get(position);
        if (DemoChildManager.isDemoChild(child)) {
            // A demo child in state 0 shows the download dialog, and in state 1 opens its
            // timeline. Any other state does nothing. Other children always open their timeline.
            switch (demoChildPolicy.getDemoState()) {
                case 0:
                    view.showDemoDownloadDialog(position);
                    break;
                case 1:
                    view.openTimeline(child);
                    break;
                default:
                    break;
            }
        } else {
            view.openTimeline(child);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDemoChildDownLoaded(DemoStateEvent event) {
        // On success, the timeline of the first demo child in the kept list opens. On failure, a
        // message is shown and the list is loaded again from the repository.
        if (event.enabled) {
            for (Child child : children) {
                if (DemoChildManager.isDemoChild(child)) {
                    view.openTimeline(child);
                    return;
                }
            }
        } else {
            view.showDemoDownloadFailed();
            subscribeChildren();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void childrenLoadedEvent(EnabledHolder event) {
        // The spinner is stopped for any result, but the list is reloaded only when the event is
        // enabled.
        view.setRefreshing(false);
        if (event.enabled) {
            subscribeChildren();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceLogoutEvent(EmptyHolder event) {
        view.closeHamburgerMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void childrenUpdated(ChildHolder event) {
        subscribeChildren();
    }

    public void deleteChild(Child child) {
        childRepository.deleteChild(child);
        // The child is removed by equality from the kept list, which is separate from the view's
        // copy.
        children.remove(child);
    }
}
