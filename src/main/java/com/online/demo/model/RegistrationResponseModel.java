package com.online.demo.model;

/**
 * The register call's answer: error code and message, as every basic answer has them.
 */
public class RegistrationResponseModel extends BasicResponseModel {
}
