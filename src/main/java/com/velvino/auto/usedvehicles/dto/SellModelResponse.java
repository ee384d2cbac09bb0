/*
 * Adds no fields of its own and carries only what BaseResponse defines.
 */
package com.velvino.auto.usedvehicles.dto;

import com.velvino.auto.common.dto.BaseResponse;

public class SellModelResponse extends BaseResponse {
}
