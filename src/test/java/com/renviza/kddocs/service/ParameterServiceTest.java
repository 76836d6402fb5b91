/*
 * Runs ParameterService's sync as LoadingThread does, sending the formatted local newest update
 * time. It counts every parameter the StandInServer holds for types 1 to 7. The first sync must
 * store all of them and a second one from the new newest time must store none. Entries are then
 * looked up by type and value, by type and key, and as a list per type.
 */
package com.renviza.kddocs.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calbedor.greendao.ParameterInfo;
import com.renviza.kddocs.StandInTest;
import com.renviza.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The parameter download of ParameterService against the stand-in server, as LoadingThread runs it. */
@RunWith(RobolectricTestRunner.class)
public class ParameterServiceTest extends StandInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void parametersNewerThanTheLocalTimeAreStoredAndLookedUp() {
        ParameterService service = new ParameterService(context);
        int all = 0;
        // Sums the server's parameters over types 1 to 7, which the first sync must store in full.
        for (int type = 1; type <= 7; type++) {
            all += server.parameters(type).size();
        }
        // LoadingThread: the local newest update time, formatted, is what the server gets.
        assertEquals(all, service.syncParameters(DateUtil.formatTimestamp(service.getLastUpdateTime())));
        // After the first sync the local newest time matches the server's, so nothing is newer and
        // 0 rows come back.
        assertEquals(0, service.syncParameters(DateUtil.formatTimestamp(service.getLastUpdateTime())));

        // Looks up by type and value: FormStates value 0 gives its key.
        assertEquals("待提交", service.getParameter(DictType.FormStates.getCode(), 0).getParamKey());
        // Looks up in reverse, by type and key, to get the value.
        assertEquals("1", service.findParameter(DictType.CertTypes.getCode(), "身份证").getParamValue());
        List<ParameterInfo> tables = service.getParametersByType(DictType.TableTypes.getCode());
        assertEquals(2, tables.size());
        // The first table type's paramValue1 holds the template path.
        assertEquals("templates/年报模板.doc", tables.get(0).getParamValue1());
    }
}
