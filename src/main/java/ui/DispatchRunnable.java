/*
 * Puts a loading overlay over an Activity for one of several repositories, chosen by kind. run
 * stores the three views on the repository's own fields, so its response callback can later remove
 * exactly those views. The static helpers are shared with UiRunnable, which builds the same
 * overlay for fragments and other repositories. run adds views, so it must run on the UI thread.
 * Any kind not listed, not only 29, falls to the TopicRepository case.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sysavex.b2c.R;
import com.sysavex.b2c.Repository.CategoryRepository2;
import com.sysavex.b2c.Repository.CourseRepository;
import com.sysavex.b2c.Repository.ItemRepository;
import com.sysavex.b2c.Repository.MyCourseRepository;
import com.sysavex.b2c.Repository.PurchasableRepository;
import com.sysavex.b2c.Repository.TopicRepository;

import network.RetrofitClient;

/**
 * Shows a repository's loading overlay on the UI thread: the progress layout and a transparent,
 * click-absorbing view over the window root. The repository's response callback removes both.
 * Kind 24: CourseRepository, 25: ItemRepository, 26: CategoryRepository2, 27: MyCourseRepository,
 * 28: PurchasableRepository, 29: TopicRepository.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24: {
                CourseRepository repo = (CourseRepository) target;
                // repo.context must be an Activity. errorView gets the window root, container the
                // progress layout and contentView the shield, and code that removes them must read
                // these fields the same way.
                repo.errorView = rootOf((Activity) repo.context);
                repo.container = (ViewGroup) progressOf((Activity) repo.context);
                repo.contentView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.errorView, repo.container, repo.contentView);
                return;
            }
            case 25: {
                ItemRepository repo = (ItemRepository) target;
                repo.errorView = rootOf((Activity) repo.context);
                repo.container = (ViewGroup) progressOf((Activity) repo.context);
                repo.contentView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.errorView, repo.container, repo.contentView);
                return;
            }
            case 26: {
                CategoryRepository2 repo = (CategoryRepository2) target;
                repo.errorView = rootOf((Activity) repo.context);
                // CategoryRepository2's container takes the progress view without a ViewGroup
                // cast, unlike the other cases.
                repo.container = progressOf((Activity) repo.context);
                repo.contentView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.errorView, repo.container, repo.contentView);
                return;
            }
            case 27: {
                MyCourseRepository repo = (MyCourseRepository) target;
                repo.errorView = rootOf((Activity) repo.context);
                repo.container = (ViewGroup) progressOf((Activity) repo.context);
                repo.contentView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.errorView, repo.container, repo.contentView);
                return;
            }
            case 28: {
                PurchasableRepository repo = (PurchasableRepository) target;
                // PurchasableRepository uses a different set of fields: emptyView holds the root,
                // contentView the progress layout and errorView the shield.
                repo.emptyView = rootOf((Activity) repo.context);
                repo.contentView = progressOf((Activity) repo.context);
                repo.errorView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.emptyView, repo.contentView, repo.errorView);
                return;
            }
            // Catches 29 and every unlisted kind, so a wrong kind with a target that is not a
            // TopicRepository throws ClassCastException here.
            default: {
                TopicRepository repo = (TopicRepository) target;
                repo.errorView = rootOf((Activity) repo.context);
                repo.container = (ViewGroup) progressOf((Activity) repo.context);
                repo.contentView = shieldOf((Activity) repo.context);
                show((ViewGroup) repo.errorView, repo.container, repo.contentView);
            }
        }
    }

    public static View rootOf(Activity activity) {
        // getRootView climbs from the content frame to the window's top view. The overlay is
        // therefore added over the whole window, and show casts that top view to ViewGroup.
        return activity.findViewById(android.R.id.content).getRootView();
    }

    public static View progressOf(Activity activity) {
        // With a null parent the layout's own root width and height attributes are dropped, and
        // addView later supplies the root's default layout params.
        return activity.getLayoutInflater().inflate(R.layout.progress_bar, null);
    }

    /** Fully transparent and clickable, so controls underneath can't be used while loading. */
    public static View shieldOf(Activity activity) {
        View view = new View(activity);
        RetrofitClient.applyLayoutParams(-1, -1, view);
        view.setBackgroundColor(0);
        view.setClickable(true);
        return view;
    }

    public static void show(ViewGroup root, View progress, View shield) {
        // The shield is added last, so it sits above the progress layout and takes every touch
        // while the progress layout stays visible through it.
        root.addView(progress);
        root.addView(shield);
    }
}
