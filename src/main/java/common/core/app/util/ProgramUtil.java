package common.core.app.util;

import android.text.TextUtils;

import api.live.ProgramOuterClass;

public class ProgramUtil {

    public static boolean isSameProgram(ProgramOuterClass.Program one, ProgramOuterClass.Program two) {
        return one != null && two != null && one.getStart() == two.getStart() && one.getEnd() == two.getEnd()
                && TextUtils.equals(one.getName(), two.getName());
    }
}
