/*
 * A single method that receives any object; implementations decide what to do with it.
 */
package br.gov.pi.tce.sagres.utils;

public interface Processavel {

    void processarObjeto(Object o);
}
