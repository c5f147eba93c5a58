/*
 * Numbered lookup entity; abrirBanco seeds numeros 1 and 2.
 */
package br.gov.pi.tce.sagres.entity;

import javax.persistence.Entity;

@Entity
public class TipoRegimeTrabalho extends TipoNumerado {
}
