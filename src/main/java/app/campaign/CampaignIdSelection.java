/*
 * Selection over campaign_id values: it builds an IN clause with one placeholder per id and
 * returns the ids as its arguments. Equality and hashing follow the contents of the id array.
 */
package app.campaign;

import base.BaseObject;

import java.util.Arrays;

public final class CampaignIdSelection extends BaseObject {
    public final String[] campaignIds;
    public final String whereClause;

    public CampaignIdSelection(String... campaignIds) {
        super(14);
        this.campaignIds = campaignIds;
        StringBuilder builder = new StringBuilder("campaign_id IN (?");
        // The first placeholder is already in the prefix, so three ids give "campaign_id IN (?, ?,
        // ?)"; with no ids the text still holds one placeholder while the argument array is empty.
        for (int i = 1; i < campaignIds.length; i++) {
            builder.append(", ?");
        }
        builder.append(")");
        this.whereClause = builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CampaignIdSelection.class == obj.getClass()) {
            return Arrays.equals(this.campaignIds, ((CampaignIdSelection) obj).campaignIds);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.campaignIds);
    }

    @Override
    public final String[] getSelectionArgs() {
        return this.campaignIds;
    }

    @Override
    public final String getSelection() {
        return this.whereClause;
    }
}
