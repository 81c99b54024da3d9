/*
 * Bundles three public lists, each null until assigned: MultiSelectLevel nodes, JobScreenItem
 * entries and JobRecommendationResp.JobEntity entries.
 */
package net.velvarex.hr.events;

import java.util.List;

import net.velvarex.hr.api.home.JobRecommendationResp;
import net.velvarex.hr.models.JobScreenItem;

public class MultiSelectLevel1Events {
    public List<MultiSelectLevel> list;
    public List<JobScreenItem> jobItem;
    public List<JobRecommendationResp.JobEntity> jobEntity;
}
