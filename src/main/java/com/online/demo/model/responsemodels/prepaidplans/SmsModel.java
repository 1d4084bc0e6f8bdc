/*
 * Plan item with exactly PlansModel's rs, validity and desc fields.
 */
package com.online.demo.model.responsemodels.prepaidplans;

import com.online.demo.model.PlansModel;

public class SmsModel extends PlansModel {
}
