package common.core.app.util;

import android.text.TextUtils;

import api.live.ProgramOuterClass;

import core.common.app.net.HttpRequest;

import java.util.Collections;
import java.util.List;

public class ProgramUtil {

    public static boolean isSameProgram(ProgramOuterClass.Program one, ProgramOuterClass.Program two) {
        return one != null && two != null && one.getStart() == two.getStart() && one.getEnd() == two.getEnd()
                && TextUtils.equals(one.getName(), two.getName());
    }

    /**
     * A channel's programs from the back end, fetched on the calling thread; none when it has no
     * answer.
     */
    public static List<ProgramOuterClass.Program> loadPrograms(String pid) {
        try {
            return ProgramOuterClass.ProgramList.parseFrom(HttpRequest.fetch("programs/" + pid)).getProgramsList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
