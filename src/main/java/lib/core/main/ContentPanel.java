package lib.core.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import api.live.Channel;

import app.channel.ChannelGroupWrapper;
import app.channel.ChannelGroups;
import app.channel.ChannelRepository;
import app.channel.ChannelUtils;

import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

import common.core.app.AppConfig;

import core.common.app.AppContextHolder;
import core.common.app.net.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lib.core.main.player.PlayerController;

/**
 * The category page: the categories of DataUtil.getTypes() and the channels of the one shown.
 * Choosing a channel plays it and closes the page. The member category shows the member products;
 * the self-built one shows its channels after an entry that imports the channel file the user
 * uploaded to the back end. The page takes the arrow keys that none of its views takes, so that a
 * remote moves through it. The device-type variants size the page.
 */
public abstract class ContentPanel extends Fragment {

    private PlayerController player;
    private Channel.PGroup group;
    private Channel.PinDao selected;
    private List<ChannelGroupWrapper> groups = new ArrayList<>();
    private List<Channel.PinDao> channels = new ArrayList<>();
    private ListView groupList;
    private ListView channelList;
    private ProductView productView;

    /** Where the user came from to the page. */
    public static void setEntrySource(String source) {
        AppConfig.setPageSource(source);
    }

    /** The page's width in pixels, or a LayoutParams size. */
    protected abstract int getPanelWidth();

    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    public void showGroup(Channel.PGroup group, Channel.PinDao selected) {
        this.group = group;
        this.selected = selected;
        if (getView() != null) {
            refreshContent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return super.dispatchKeyEvent(event) || moveFocus(this, event);
            }

            @Override
            public View focusSearch(View focused, int direction) {
                return FocusFinder.getInstance().findNextFocus(this, focused, direction);
            }
        };
        page.setLayoutParams(new FrameLayout.LayoutParams(getPanelWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        page.setBackgroundColor(0xE6000000);
        groupList = new ListView(inflater.getContext());
        AdapterView.OnItemClickListener chooseGroup = (parent, view, position, id) -> {
            group = groups.get(position).getGroup();
            refreshContent();
        };
        groupList.setOnItemClickListener(chooseGroup);
        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!groups.get(position).getGroup().equals(group)) {
                    group = groups.get(position).getGroup();
                    showContent();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        page.addView(groupList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout right = new FrameLayout(inflater.getContext());
        channelList = new ListView(inflater.getContext());
        channelList.setOnItemClickListener((parent, view, position, id) -> choose(channels.get(position)));
        right.addView(channelList);
        productView = new ProductView(inflater.getContext());
        productView.setOverStep((view, holder, dir) -> groupList.requestFocus());
        right.addView(productView);
        page.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        refreshContent();
        return page;
    }

    /**
     * Shows the categories and the shown one's channels or products again, with the focus on
     * them.
     */
    public void refreshContent() {
        groups = DataUtil.getTypes();
        List<String> names = new ArrayList<>();
        int shown = 0;
        for (ChannelGroupWrapper wrapper : groups) {
            if (wrapper.getGroup().equals(group)) {
                shown = names.size();
            }
            names.add(wrapper.getGroup().getGName() + wrapper.extra);
        }
        groupList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        groupList.setSelection(shown);
        if (group == null && !groups.isEmpty()) {
            group = groups.get(0).getGroup();
        }
        showContent().requestFocus();
    }

    /**
     * Shows the shown category's channels or products; returns the view that shows them.
     */
    private View showContent() {
        boolean member = ChannelGroups.isProductGroup(group);
        productView.bindData(member ? getParentFragmentManager() : null, null);
        channelList.setVisibility(member ? View.GONE : View.VISIBLE);
        channels = new ArrayList<>();
        if (ChannelGroups.isSelfBuildGroup(group)) {
            channels.add(ChannelUtils.createSelfBuildChannel());
        }
        if (!member) {
            channels.addAll(ChannelRepository.getInstance().getChannels(group));
        }
        List<String> items = new ArrayList<>();
        int position = 0;
        for (Channel.PinDao channel : channels) {
            if (ChannelUtils.isSameChannel(channel, selected)) {
                position = items.size();
            }
            items.add(channel.getPNumber() > 0 ? channel.getPNumber() + "  " + channel.getPName() : channel.getPName());
        }
        channelList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items));
        channelList.setSelection(position);
        return member ? productView : channelList;
    }

    /**
     * An arrow key that no view of the page took moves the focus to the next view in its
     * direction, which the page's focus search finds within the page; at the page's edge the
     * focus stays. Either way the page takes the key.
     */
    private static boolean moveFocus(ViewGroup page, KeyEvent event) {
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            default:
                return false;
        }
        View focused = page.findFocus();
        View next = focused == null || event.getAction() != KeyEvent.ACTION_DOWN ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
        return true;
    }

    public void reloadSelfBuild() {
        if (getView() != null && ChannelGroups.isSelfBuildGroup(group)) {
            refreshContent();
        }
    }

    private void choose(Channel.PinDao channel) {
        if (channel.getPNumber() == 0 && ChannelUtils.isSelfBuildChannel(channel)) {
            importSelfBuild();
            return;
        }
        player.playChannel(channel, group);
        hide();
    }

    /** Imports the channel file that the user uploaded ("name,url" lines). */
    private void importSelfBuild() {
        HttpRequest.WORKER.execute(() -> {
            byte[] file = HttpRequest.fetch("selfbuild");
            if (file != null) {
                ChannelUtils.readChannelFile(new InputStreamReader(new ByteArrayInputStream(file), StandardCharsets.UTF_8));
            }
            AppContextHolder.send(new Intent("refreshSelfBuild"));
        });
    }

    public boolean isShowing() {
        return isAdded() && !isHidden();
    }

    /**
     * Closes the page; false when it was not showing.
     */
    public boolean hide() {
        if (!isShowing()) {
            return false;
        }
        productView.bindData(null, null);
        getParentFragmentManager().beginTransaction().hide(this).commitNowAllowingStateLoss();
        return true;
    }
}
