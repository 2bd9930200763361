package lib.core.main;

import android.content.Intent;
import android.os.Bundle;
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
 * uploaded to the back end. The device-type variants size the page.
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
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setLayoutParams(new FrameLayout.LayoutParams(getPanelWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        page.setBackgroundColor(0xE6000000);
        groupList = new ListView(inflater.getContext());
        AdapterView.OnItemClickListener chooseGroup = (parent, view, position, id) -> {
            group = groups.get(position).getGroup();
            refreshContent();
        };
        groupList.setOnItemClickListener(chooseGroup);
        page.addView(groupList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout right = new FrameLayout(inflater.getContext());
        channelList = new ListView(inflater.getContext());
        channelList.setOnItemClickListener((parent, view, position, id) -> choose(channels.get(position)));
        right.addView(channelList);
        productView = new ProductView(inflater.getContext());
        right.addView(productView);
        page.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        refreshContent();
        return page;
    }

    /**
     * Shows the categories and the shown one's channels or products again.
     */
    public void refreshContent() {
        groups = DataUtil.getTypes();
        List<String> names = new ArrayList<>();
        for (ChannelGroupWrapper wrapper : groups) {
            names.add(wrapper.getGroup().getGName() + wrapper.extra);
        }
        groupList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        if (group == null && !groups.isEmpty()) {
            group = groups.get(0).getGroup();
        }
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
        channelList.requestFocus();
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
