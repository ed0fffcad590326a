/*
 * Checks that generateVersionCode orders versions by their numeric parts, not as text: 1.10 beats
 * 1.9, 1.0.1 beats 1.0, and 2 beats 1.9999.9999, while an empty string or four parts give 0.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrotro.zhugetestword.widget.UpDatePresenter;

import org.junit.Test;

public class UpDatePresenterTest {

    @Test
    public void versionsCompareByTheirNumberedParts() {
        assertTrue(UpDatePresenter.generateVersionCode("1.10") > UpDatePresenter.generateVersionCode("1.9"));
        assertTrue(UpDatePresenter.generateVersionCode("1.0.1") > UpDatePresenter.generateVersionCode("1.0"));
        assertTrue(UpDatePresenter.generateVersionCode("2") > UpDatePresenter.generateVersionCode("1.9999.9999"));
        assertEquals(0, UpDatePresenter.generateVersionCode(""));
        assertEquals(0, UpDatePresenter.generateVersionCode("1.0.0.1"));
    }
}
