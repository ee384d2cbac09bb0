package com.velvino.auto.common.dto;

/**
 * Reply of the version check. Only the status code and message of BaseResponse are read.
 */
public class CheckUpdateResponse extends BaseResponse {
}
