package com.online.demo.model.responsemodels.prepaidplans;

/**
 * One row of ViewPlanAdapter's list, which binds no field of it yet.
 */
public class PlanLists {
}
