package com.ibm.it.rome.itam.cli.ext.dataaggregation.utils;

/**
 * Ids of the information messages in the extension catalog
 */
public interface ICliInformationCodes {
}
