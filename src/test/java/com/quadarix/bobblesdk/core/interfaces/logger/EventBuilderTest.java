package com.quadarix.bobblesdk.core.interfaces.logger;

import static org.junit.Assert.assertEquals;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.interfaces.CrossAppInterface;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class EventBuilderTest {

    @Test
    public void logAndLogMultipleHandTheAppEachFieldInItsOwnPlace() {
        List<List<Object>> logged = new ArrayList<>();
        BobbleCoreSDK.INSTANCE.setCrossAppInterface((CrossAppInterface) Proxy.newProxyInstance(
                CrossAppInterface.class.getClassLoader(), new Class<?>[]{CrossAppInterface.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("logEvents")) logged.add(Arrays.asList(args));
                    return null;
                }));
        new EventBuilder().withScreenName("kb_home").withEventAction("feature")
                .withEventName("custom_banner_clicked").withEventLabel("{}").log();
        new EventBuilder().withScreenName("kb_home").withEventAction("feature")
                .withEventName("custom_banner_clicked").logMultiple();
        // logEvents takes the event name, action, screen name, label and whether to send at once
        assertEquals(Arrays.asList(
                Arrays.asList("custom_banner_clicked", "feature", "kb_home", "{}", false),
                Arrays.asList("custom_banner_clicked", "feature", "kb_home", "", false)), logged);
    }
}
