package br.gov.pi.tce.sagres.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * What every controller shares: the program's single EntityManager, so a transaction begun
 * through one controller is the one that another commits.
 */
public abstract class ControllerBase {

    /**
     * The system property sagres.url, when set, points the persistence unit at another database
     * (the tests use an in-memory one).
     */
    private static EntityManager entityManager;

    public EntityManager getEntityManager() {
        if (entityManager == null) {
            Map<String, String> configuracao = new HashMap<String, String>();
            if (System.getProperty("sagres.url") != null) {
                configuracao.put("javax.persistence.jdbc.url", System.getProperty("sagres.url"));
            }
            entityManager = Persistence.createEntityManagerFactory("sagres", configuracao).createEntityManager();
        }
        return entityManager;
    }

    public List executarConsulta(Query consulta) {
        return consulta.getResultList();
    }

    /**
     * The records of the given entity that belong to the servidor with this id.
     */
    protected <T> List<T> listarPorServidor(Class<T> entidade, int idServidor) {
        return getEntityManager().createQuery("SELECT e FROM " + entidade.getSimpleName() + " e WHERE e.servidor.id = :idServidor", entidade).setParameter("idServidor", idServidor).getResultList();
    }

    /**
     * Begins a transaction when none is active.
     */
    public void iniciarEdicao() {
        if (!getEntityManager().getTransaction().isActive()) {
            getEntityManager().getTransaction().begin();
        }
    }

    /**
     * Persists a new entity, or the changes of one already managed, and commits.
     */
    public void gravar(Object entidade) {
        iniciarEdicao();
        getEntityManager().persist(entidade);
        getEntityManager().getTransaction().commit();
    }

    public void excluir(Object entidade) {
        iniciarEdicao();
        getEntityManager().remove(entidade);
        getEntityManager().getTransaction().commit();
    }
}
