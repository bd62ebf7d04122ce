/*
 * Checks under Robolectric that the manifest's application class is App, and that starting it
 * turned on UMeng debug logging, registered ZyrIcons with Iconics and made icon drawables
 * buildable.
 */
package com.eltanor.beastush

import com.eltanor.beastush.iconfont.ZyrIcons
import com.eltanor.beastush.util.IconDrawables
import com.mikepenz.iconics.Iconics
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun appFromManifestSetsUpAnalyticsRegistersIconFontAndBuildsIcons() {
        // Robolectric creates the manifest's Application before the test body runs, so these
        // checks see App after its startup.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertTrue(UMConfigure.isDebugLog())
        assertSame(ZyrIcons, Iconics.findFont(ZyrIcons.mappingPrefix, app))
        assertNotNull(ZyrIcons.rawTypeface)
        assertNotNull(IconDrawables.search.icon)
    }
}
