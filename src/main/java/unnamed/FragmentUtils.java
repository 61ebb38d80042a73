package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions into a container, optionally on the back stack under the fragment's class
 * name.
 */
public class FragmentUtils {

    /** Adds the fragment to the container, above what the container holds. */
    public static void attachFragment(Fragment fragment, boolean addToBackStack, FragmentManager manager, int containerId) {
        commit(manager.beginTransaction().add(containerId, fragment, tag(fragment)), fragment, addToBackStack);
    }

    /** Puts the fragment in place of what the container holds. */
    public static void replaceFragment(Fragment fragment, boolean addToBackStack, FragmentManager manager, int containerId) {
        commit(manager.beginTransaction().replace(containerId, fragment, tag(fragment)), fragment, addToBackStack);
    }

    /** Opens a detail screen over the current one, which keeps its state underneath. */
    public static void showFragment(Fragment fragment, boolean addToBackStack, FragmentManager manager, int containerId) {
        attachFragment(fragment, addToBackStack, manager, containerId);
    }

    public static void clearBackStack(FragmentManager manager) {
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private static String tag(Fragment fragment) {
        return fragment.getClass().getName();
    }

    private static void commit(FragmentTransaction transaction, Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(tag(fragment));
        }
        transaction.commitAllowingStateLoss();
    }
}
