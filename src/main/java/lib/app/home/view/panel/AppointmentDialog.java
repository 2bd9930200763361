/*
 * Announces that an appointed program has begun: show() stores the program's protobuf bytes in the
 * fragment arguments, the view parses them for the name in the message, and the watch button
 * broadcasts the same bytes under "ACTION_Appointment_PLAY" before dismissing.
 */
package lib.app.home.view.panel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import api.live.ProgramOuterClass;

import core.common.app.AppContextHolder;

import lib.core.main.dialog.DialogHelper;

/**
 * An appointed program begins; watching it plays its channel.
 */
public class AppointmentDialog extends DialogFragment {

    public static final String TAG = "AppointmentDialog";

    public static void show(ProgramOuterClass.ProgramChannel program, FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        // Bytes fit in the arguments Bundle, which is kept when the fragment is recreated, whereas
        // the message object itself is not.
        args.putByteArray("program", program.toByteArray());
        AppointmentDialog dialog = new AppointmentDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        byte[] program = requireArguments().getByteArray("program");
        String name;
        // A parse failure leaves an empty name, so the dialog still shows.
        try {
            name = ProgramOuterClass.ProgramChannel.parseFrom(program).getProgram().getName();
        } catch (Exception e) {
            name = "";
        }
        LinearLayout content = DialogHelper.content(inflater.getContext(), "您预约的节目开始了：" + name);
        DialogHelper.button(content, "立即观看", v -> {
            // Sends the original bytes rather than the parsed message, so the receiver parses them
            // itself.
            AppContextHolder.send(new Intent("ACTION_Appointment_PLAY").putExtra("program", program));
            dismiss();
        }).requestFocus();
        DialogHelper.button(content, "取消", v -> dismiss());
        return content;
    }
}
