/*
 * Checks that BundleCopy keeps the BaseExtras entries and that ViewModelHolder's factory turns
 * extras into a ViewModel.
 */
package W;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;

import org.junit.Test;

public class ExtrasTest {
    @Test
    public void copyHoldsTheSameEntries() {
        BaseExtras extras = new BaseExtras();
        extras.map.put("key", "value");
        assertEquals(extras.map, new BundleCopy(extras).map);
    }

    @Test
    public void holderFactoryBuildsAViewModel() {
        // The factory is a function from extras to a view model, invoked here with empty extras.
        assertTrue(new ViewModelHolder(ViewModel.class).factory.invoke(new BaseExtras()) instanceof ViewModel);
    }
}
