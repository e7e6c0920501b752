package com.quadarix.bobblesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content SDK's start: the app's bridge hands every module its base URL, here this machine's. */
@RunWith(RobolectricTestRunner.class)
public class BobbleCoreSDKTest {

    private static final String HOST = "http://127.0.0.1:8089";

    @BeforeClass
    public static void pointApiAtThisMachine() {
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, HOST + "/");
    }

    @AfterClass
    public static void clearHost() {
        System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
    }

    @Test
    public void initialiseGivesTheCoreAndItsModulesTheLocalBaseUrl() {
        BobbleCoreSDK.INSTANCE.initialise(RuntimeEnvironment.getApplication(),
                new BobbleCoreConfig(new CrossAppInterfaceImpl()));
        assertEquals(HOST + "/v4", BobbleCoreSDK.INSTANCE.getCrossAppInterface().baseUrl());
        assertEquals(HOST, BobbleCoreSDK.INSTANCE.getCrossAppInterface().baseUrlWithoutVersion());
        assertNotNull(BobbleCoreSDK.INSTANCE.getModule(BobbleHeadSDK.class));
        assertEquals(HOST + "/v4", BobbleHeadSDK.INSTANCE.getBaseUrl());
    }
}
