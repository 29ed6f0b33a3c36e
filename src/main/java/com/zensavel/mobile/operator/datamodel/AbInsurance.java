package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

/**
 * One entry of ABInitialFlagsModel.insuranceDetails; nothing reads its members.
 */
public class AbInsurance implements Serializable {
}
