package com.mobile.vehicle.cleaning;

import static org.junit.Assert.assertEquals;

import com.mobile.vehicle.cleaning.util.VersionUtils;

import org.junit.Test;

/** The rule the version check rests on: whether the backend's latest version is newer than the installed one. */
public class VersionUtilsTest {

    @Test
    public void comparesPartByPartAsNumbers() {
        assertEquals(1, VersionUtils.compare("1.1", "1.0"));
        assertEquals(-1, VersionUtils.compare("1.0", "1.1"));
        assertEquals(0, VersionUtils.compare("1.0", "1.0"));
        assertEquals(1, VersionUtils.compare("1.10", "1.9"));
        assertEquals(1, VersionUtils.compare("2.0", "1.9.9"));
    }

    @Test
    public void aLongerVersionWithTheSameStartIsNewer() {
        assertEquals(1, VersionUtils.compare("1.0.1", "1.0"));
        assertEquals(-1, VersionUtils.compare("1.0", "1.0.1"));
    }

    @Test
    public void aMissingVersionCountsAsEqual() {
        assertEquals(0, VersionUtils.compare("1.1", null));
        assertEquals(0, VersionUtils.compare("", "1.0"));
    }
}
