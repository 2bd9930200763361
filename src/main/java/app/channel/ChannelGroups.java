/*
 * Builds synthetic channel groups and classifies PGroup values. Each factory fixes a PgType, a
 * group ID and a display name. The favourite, member and self-build groups come wrapped in
 * ChannelGroupWrapper with an empty second argument, while the all-local group is returned as a
 * bare PGroup. The checks fall into two kinds: some compare the group ID with a fixed string, and
 * the rest compare the PgType. Every check returns false for a null group.
 */
package app.channel;

import android.text.TextUtils;

import api.live.Channel.PGroup;
import api.live.Channel.PgType;

public class ChannelGroups {

    /**
     * isFavGroup tests the type, not this ID, so any group of type PgTypeFav counts as a favourite
     * group, not just this one.
     */
    public static ChannelGroupWrapper createFavGroup() {
        PGroup.Builder cg = PGroup.newBuilder();
        cg.setTp(PgType.PgTypeFav);
        cg.setGId("ID_GROUP_FAV");
        cg.setGName("收藏频道");
        return new ChannelGroupWrapper(cg.build(), "");
    }

    /**
     * Unlike the other factories, the result is not wrapped in ChannelGroupWrapper.
     */
    public static PGroup createAllLocalGroup(){
        PGroup.Builder builder=PGroup.newBuilder();
        builder.setTp(PgType.PgTypeAlllocal);
        builder.setGId("ID_GROUP_alllocal");
        builder.setGName("地方频道");
        return builder.build();
    }

    /**
     * Built with PgTypeProduct, so isProductGroup recognises it.
     */
    public static ChannelGroupWrapper createMemberGroup() {
        PGroup.Builder cg = PGroup.newBuilder();
        cg.setTp(PgType.PgTypeProduct);
        cg.setGId("ID_GROUP_PRODUCT");
        cg.setGName("会员中心");
        return new ChannelGroupWrapper(cg.build(), "");
    }

    public static ChannelGroupWrapper createSelfBuildGroup() {
        PGroup.Builder cg = PGroup.newBuilder();
        cg.setTp(PgType.PgTypeSelfBuild);
        cg.setGId("ID_GROUP_SELFBUILD");
        cg.setGName("自建频道");
        return new ChannelGroupWrapper(cg.build(), "");
    }

    /**
     * TextUtils.equals tolerates a null ID and matches exactly and case-sensitively, so "LB-XZTA"
     * would not match.
     */
    public static boolean isXztaGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-xzta");
    }

    public static boolean isBxxjGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-bxxj");
    }

    public static boolean isEtlyGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-etly");
    }

    public static boolean isHjndGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-hjnd");
    }

    public static boolean isZzjlGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-zzjl");
    }

    public static boolean isYylsGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-yyls");
    }

    public static boolean isDsaqGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-dsaq");
    }

    public static boolean isDsjtGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "lb-dsjt");
    }

    /**
     * Unlike the neighbouring ID checks, this ID has no "lb-" prefix.
     */
    public static boolean isYslbGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        String gid = pGroup.getGId();
        return TextUtils.equals(gid, "yslb");
    }

    /**
     * Holds the same logic as isAllLocalType below; both match groups from createAllLocalGroup.
     */
    public static boolean isAllLocalGroup(PGroup pGroup){
        if(pGroup==null){
            return false;
        }
        return pGroup.getTp()==PgType.PgTypeAlllocal;
    }

    public static boolean isClassicGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeClassic;
    }

    public static boolean isHisGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeHis;
    }

    public static boolean isCctvGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeCctv;
    }

    public static boolean isFavGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeFav;
    }

    /**
     * Equivalent to isAllLocalGroup, so either name gives the same answer for any group.
     */
    public static boolean isAllLocalType(PGroup pGroup){
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeAlllocal;
    }
    public static boolean isLocalGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeLocal;
    }

    public static boolean isWsGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeWs;
    }

    public static boolean isProductGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeProduct;
    }

    /**
     * Groups from createSelfBuildGroup satisfy this because their type is set to PgTypeSelfBuild.
     */
    public static boolean isSelfBuildGroup(PGroup pGroup) {
        if (pGroup == null) {
            return false;
        }
        return pGroup.getTp() == PgType.PgTypeSelfBuild;
    }
}
